/*
 * Binder interface for the location service calls marshalled by `LocationManagerProxy`. It covers
 * requests and removals of updates, a legacy combined request, activity updates and settings
 * checks; each one reports back through a callback interface.
 */
package location;

import android.app.PendingIntent;
import android.os.IInterface;

import com.google.android.gms.location.LocationRequest;

// com.google.android.gms.location.internal.IGoogleLocationManagerService 바인더 인터페이스
public interface LocationManagerService extends IInterface
{
	
	public void requestLocationUpdates
	(
			  ServiceRequest request
			, LocationRequest locationRequest
			, pa.e_2 callback
	);
	
	public void removeLocationUpdates
	(
			 ServiceRequest request
			,pa.e_2 callback
	);
	
	/**
	 * Takes the bundled `LocationRequestUpdateData` instead of separate arguments.
	 */
	@Deprecated
	public void requestLocationUpdatesLegacy(LocationRequestUpdateData updateData);
	
	public void removeLocationUpdatesPending(PendingIntent pendingIntent, pa.e_2 callback);
	 
	public void requestActivityUpdatesInternal
	(
		  mb.f_2 request
		, PendingIntent pendingIntent
		, pa.e_2 callback
	);
	 
	public void checkLocationSettings
	(mb.m_2 request
	 ,SettingsCallback callback
	 ,String package_
	);
}
