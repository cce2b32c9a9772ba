/*
 * Client-side proxy for the location manager binder. Each method obtains a parcel and writes its
 * arguments in a fixed order, then transacts with a per-method code. The remote side reads
 * arguments by position, so order and count must match what it expects. Callbacks travel as
 * interface binders, so results come back asynchronously rather than in a reply.
 */
package location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

public final class LocationManagerProxy extends BaseProxy implements LocationManagerService
{
	/**
	 * The descriptor passed up is the interface name the service checks.
	 */
	LocationManagerProxy(IBinder binder)
	{
		super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
	}
	
	@Override
	public final void requestLocationUpdates
	(ServiceRequest request,
	 LocationRequest locationRequest, 
	 pa.e_2 callback) 
	{
		// Order is request, then location request, then callback; reordering breaks decoding on
		// the remote side.
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, request);
		ParcelUtils.writeParcelable(parcel, locationRequest);
		ParcelUtils.writeInterface(parcel, callback);
		// Code 88 selects the remote method; it must stay paired with this argument layout.
		transact(88, parcel);
	}

	@Override
	public final void removeLocationUpdates
	(ServiceRequest request,
	 pa.e_2 callback)  
	{
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, request);
		ParcelUtils.writeInterface(parcel, callback);
		// Uses a different code from the request above, with the same request-then-callback
		// prefix.
		transact(89, parcel);
	}
	
	@Override
	public final void requestLocationUpdatesLegacy(LocationRequestUpdateData requestUpdateData) 
	{
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, requestUpdateData);
		// Legacy path: a single parcelable carries all arguments, including its own callback
		// binders.
		transact(59, parcel);
	}
	
	@Override
	public final void removeLocationUpdatesPending
	(PendingIntent pendingIntent
	  ,pa.e_2 callback
	 )
	{
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, pendingIntent);
		ParcelUtils.writeInterface(parcel, callback);
		// Removal is keyed by the `PendingIntent` instead of a `ServiceRequest`.
		transact(73, parcel);
	}	
	
	
	@Override
	public final void requestActivityUpdatesInternal
	(mb.f_2 locationApiRegister
	, PendingIntent pendingIntent
	, 
	pa.e_2 callback
	)  
	{
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, locationApiRegister);
		ParcelUtils.writeParcelable(parcel, pendingIntent);
		ParcelUtils.writeInterface(parcel, callback);
		transact(72, parcel);
	}
	
	@Override
	public final void checkLocationSettings(mb.m_2 request,	 	 SettingsCallback listener,	 	 String package_)
	{
		Parcel parcel = obtainParcel();
		ParcelUtils.writeParcelable(parcel, request);
		ParcelUtils.writeInterface(parcel, listener);
		parcel.writeString(null);
		transact(63, parcel);
	}
}
