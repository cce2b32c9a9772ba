/*
 * Parcelable describing an update request: a type, listener and callback binders, a pending
 * intent, an attribution tag and a package name. It is written under ids 1–6, which
 * `ServiceRequestCreator` reads back into the same constructor.
 */
package location;

import android.app.PendingIntent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceRequest extends ta.a_2
{
	public static final Parcelable.Creator<ServiceRequest> CREATOR = new ServiceRequestCreator();
	
	private final int requestType;
	private final String packageName;
	private final String attributionTag;
	private final IBinder callbackBinder;
	private final IBinder binder;
	private final PendingIntent pendingIntent;
	
	/**
	 * `locationListener` goes to id 2 and `locationCallback` to id 3.
	 */
	ServiceRequest(int requestType, IBinder locationListener, IBinder locationCallback, PendingIntent pendingIntent, String attributnPackageTag, String packageName)
	{
		this.requestType = requestType;
		this.binder = locationListener;
		this.callbackBinder = locationCallback;
		this.pendingIntent = pendingIntent;
		// API 30 이상에서는 attribution tag 를 보내지 않는다.
		this.attributionTag = Build.VERSION.SDK_INT >= 30 ? null : attributnPackageTag;
		this.packageName = packageName;
	}
	
	/**
	 * Always type 2, with a null pending intent and a null attribution slot, so id 5 is written as
	 * null.
	 */
	public static ServiceRequest create
	(IInterface workSource
	, mb.h0_2 locationCallback
	, String attributionTag
	, String packageName
	) 
	{
		return new ServiceRequest
				(
						2,
						workSource == null ?
								null:
									(IBinder) workSource,
						(IBinder) locationCallback
						, null
						, null
						,  packageName
				);
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) 
	{
		int start = ta.c_2.a(dest);
		
		// Ids must match the cases in `ServiceRequestCreator`.
		ta.c_2.m(dest, 1, this.requestType);
		ta.c_2.l(dest, 2, this.binder, false);
		ta.c_2.l(dest, 3, this.callbackBinder, false);
		ta.c_2.t(dest, 4, this.pendingIntent, flags, false);
		ta.c_2.u(dest, 5, this.attributionTag, false);
		ta.c_2.u(dest, 6, this.packageName, false);
		
		ta.c_2.b(dest, start);
	}
	
}
