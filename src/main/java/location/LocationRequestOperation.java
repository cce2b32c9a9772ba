/*
 * Deferred operation holding a listener registration and a location request. When `c` runs it
 * casts the client to `LocationClient` and the source to `k_2`. It then forwards both stored
 * fields to `requestUpdates`.
 */
package location;

import com.google.android.gms.location.LocationRequest;

import tb.k_2;

public final class LocationRequestOperation implements pa.j_2
{
	public final LocationListenerRegistration callback;
	
	public final LocationRequest request;
	
	
	public LocationRequestOperation
	(
			 LocationListenerRegistration callback
			,
			 LocationRequest request
	)
	{
		this.callback = callback;
		this.request = request;
	}
	
	@Override
	public final void c
	(Object client
	 ,Object taskSource)
	{
		LocationListenerRegistration callback = this.callback;
		
		LocationRequest request = this.request;
		
		// The casts throw `ClassCastException` if the caller passes other types.
		LocationClient client2 = (LocationClient)client;
		
		k_2 source = (k_2)taskSource;
		
		oa.a_2 api = LocationApi.API;
				
		client2.requestUpdates
		(callback
		 ,request
		 ,source
		);
	}
}
