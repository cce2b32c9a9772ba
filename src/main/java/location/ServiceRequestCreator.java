/*
 * Reads a `ServiceRequest` by field id until the position reaches the bound from `C`, then passes
 * the collected values to the constructor.
 */
package location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceRequestCreator implements Parcelable.Creator 
{
	@Override
	public final Object createFromParcel(Parcel parcel) 
	{
		// Absent ids leave type 0 and null for the rest.
		int requestType = 0;
		IBinder locationListener = null;
		IBinder locationCallback = null;
		PendingIntent pendingIntent = null;
		String attributnPackageTag = null;
		String packageName = null;
		
		int parcelPos = ta.b_2.C(parcel);
		
		while (parcel.dataPosition() < parcelPos) 
		{
			int key = ta.b_2.u(parcel);
			switch (ta.b_2.m(key)) 
			{
			case 1: 
				requestType = ta.b_2.w(parcel, key);
				break;
			case 2: 
				locationListener = ta.b_2.v(parcel, key);
				break;
			case 3: 
				locationCallback = ta.b_2.v(parcel, key);
				break;
			case 4: 
				pendingIntent = ta.b_2.f(parcel, key, PendingIntent.CREATOR);
				break;
			case 5: 
				attributnPackageTag = ta.b_2.g(parcel, key);
				break;
			case 6:
				packageName = ta.b_2.g(parcel, key);
				break;
			default: 
				ta.b_2.B(parcel, key);
				break;
			}
		}

		ta.b_2.l(parcel, parcelPos);
		// Argument order maps id 2 to the listener and id 3 to the callback. The constructor
		// reapplies the SDK check to the tag.
		return new ServiceRequest(requestType, locationListener, locationCallback, pendingIntent, attributnPackageTag, packageName);
	}

	@Override
	public final Object[] newArray(int size) 
	{
		return new ServiceRequest[size];
	}

}
