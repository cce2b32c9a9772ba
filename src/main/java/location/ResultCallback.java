/*
 * Callback for location results and a completion signal. `LocationRequestUpdateData` resolves it
 * from a binder.
 */
package location;

import android.os.IInterface;

public interface ResultCallback extends IInterface // com.google.android.gms.location.internal.IFusedLocationProviderCallback
{
   public void onResult(CallbackResult result);
   
   public void onComplete();
}
