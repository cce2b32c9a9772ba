/*
 * Reads a `LocationRequestUpdateData` by field id until the position reaches the bound from `C`.
 * It keeps binders raw and passes them to the constructor, which resolves them into interfaces.
 */
package location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestUpdateDataCreator implements Parcelable.Creator 
{
	@Override
	public final Object createFromParcel
	(Parcel parcel)
	{
		LocationRequestInternal internalRequest = null;
		String tag = null;
		IBinder listener = null;
		PendingIntent pendingIntent = null;

		IBinder clientCallbackIface = null;
		IBinder locationCallbackBinder = null;
		// Revision defaults to 1 when id 1 is absent; the other fields default to null.
		int revision = 1;
		int end = ta.b_2.C(parcel);
		while (parcel.dataPosition() < end)
		{
			int header = ta.b_2.u(parcel);
			switch (ta.b_2.m(header))
			{
			case 1:
				revision = ta.b_2.w(parcel, header);
				break;
			case 2:
				internalRequest = ta.b_2.f(parcel, header, LocationRequestInternal.CREATOR);
				break;
			case 3:
				// Ids 3, 5 and 6 stay as plain binders here.
				listener = ta.b_2.v(parcel, header);
				break;
			case 4: 
				pendingIntent = ta.b_2.f(parcel, header, PendingIntent.CREATOR);
				break;
			case 5:
				clientCallbackIface = ta.b_2.v(parcel, header);
				break;
			case 6:
				locationCallbackBinder = ta.b_2.v(parcel, header);
				break;
			case 8:
				tag = ta.b_2.g(parcel, header);
				break;
			default:
				ta.b_2.B(parcel, header);
			}
		}
		ta.b_2.l(parcel, end);

		// Argument order matters: the listener comes third and the client callback fourth,
		// matching the constructor's parameter order and not the id order.
		LocationRequestUpdateData locationRequestUpdateData = new LocationRequestUpdateData(revision, internalRequest, listener, clientCallbackIface, pendingIntent, locationCallbackBinder, tag);
		
		return locationRequestUpdateData;
	}

	public final Object[] newArray(int size)
	{
		return new LocationRequestUpdateData[size];
	}
}
