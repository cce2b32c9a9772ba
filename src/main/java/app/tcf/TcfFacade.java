/*
 * Declares the operations callers use to check SDK and TCF readiness, store vendors, update the
 * vendor list, request consent, and show or set layers.
 */
package app.tcf;

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor;
import com.usercentrics.sdk.services.tcf.interfaces.TCFData;

import dp.j0_2;

import java.util.Map;

import pp.l_2;

public interface TcfFacade {
   boolean isSdkLoaded();

   boolean isTcfReady();

   int getGvlVersion();

   int getVendorCount();

   /**
    * The map has the same key and value types as the one built by
    * StorageVendorMapper.toStorageVendorMap.
    */
   void storeVendors(String value, Map<Integer, StorageVendor> vendors);

   boolean isPurposeSetStored();

   void updateVendorList(pp.a_2<j0_2> onSuccess, l_2<? super kj.l_2, j0_2> onError);

   void requestConsent(String value, pp.a_2<j0_2> onSuccess, l_2<? super kj.l_2, j0_2> onError);

   void showLayerWithVendor(tk.g_2 settings, LayerType layer);

   void showLayer(LayerType layer);

   void setLayer(LayerType layer);

   TCFData getTcfData();

   boolean isConsentRequired();

   void setVendorListVersion(int version);
}
