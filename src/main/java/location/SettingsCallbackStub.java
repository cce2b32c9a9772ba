/*
 * Binder stub for settings callbacks. Code 1 reads an `mb.o_2` result and passes it to
 * `onSettingsResult`, which subclasses implement. Any other user code returns false.
 */
package location;

import android.os.Parcel;

public abstract class SettingsCallbackStub extends BaseStub implements SettingsCallback
{
	public SettingsCallbackStub()
	{
		super("com.google.android.gms.location.internal.ISettingsCallbacks");
	}

	@Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
    {
        if (code == 1)
        {
        	mb.o_2 result = (mb.o_2) ParcelUtils.readParcelable(data, mb.o_2.CREATOR);
        	// Reading finishes before the callback runs.
        	ParcelUtils.finishReading(data);
            onSettingsResult(result);
            return true;
        }
        return false;
    }

}
