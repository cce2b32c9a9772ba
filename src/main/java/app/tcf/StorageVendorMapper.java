/*
 * Converts TCF vendors into StorageVendor records for device storage. buildStorageVendor copies
 * the ids from the vendor's m(), p() and t() lists, in order, into three new integer lists.
 * buildStorageVendorMap applies it to each vendor and keys the result by vendor.k() in a
 * LinkedHashMap. The public methods only delegate to these private builders.
 */
package app.tcf;

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor;
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName;
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor;

import dp.s_2;
import dp.y_2;

import ep.k0_2;
import ep.p_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wp.l_2;

public final class StorageVendorMapper {

    public static final StorageVendor toStorageVendor(TCFVendor vendor) {
        return buildStorageVendor(vendor);
    }

    public static final Map toStorageVendorMap(List vendors) {
        return buildStorageVendorMap(vendors);
    }

    private static final StorageVendor buildStorageVendor(TCFVendor vendor) {
        Iterable consentItems = vendor.m();
        // The value from p_2.t only sets the initial capacity. Each list gets one entry per item,
        // so duplicate ids are kept.
        ArrayList<Integer> purposeConsents = new ArrayList<>(p_2.t(consentItems, 10));
        for (IdAndName item : (Iterable<IdAndName>) consentItems) {
            purposeConsents.add(item.a());
        }
        Iterable legIntItems = vendor.p();
        ArrayList<Integer> purposeLegIntCheck = new ArrayList<>(p_2.t(legIntItems, 10));
        for (IdAndName item : (Iterable<IdAndName>) legIntItems) {
            purposeLegIntCheck.add(item.a());
        }
        Iterable specialPurposeItems = vendor.t();
        ArrayList<Integer> specialPurposes = new ArrayList<>(p_2.t(specialPurposeItems, 10));
        for (IdAndName item : (Iterable<IdAndName>) specialPurposeItems) {
            specialPurposes.add(item.a());
        }
        return new StorageVendor(purposeConsents, purposeLegIntCheck, specialPurposes);
    }

    private static final Map<Integer, StorageVendor> buildStorageVendorMap(List<TCFVendor> vendors) {
        int capacity = l_2.e(k0_2.d(p_2.t(vendors, 10)), 16);
        Map map = new LinkedHashMap<>(capacity);
        // The map keeps the order of the vendor list. When two vendors share a k() key, the later
        // record replaces the earlier one, but the key keeps its first position.
        for (TCFVendor vendor : vendors) {
            s_2 pair = y_2.a(vendor.k(), buildStorageVendor(vendor));
            map.put(pair.c(), pair.d());
        }
        return map;
    }
}
