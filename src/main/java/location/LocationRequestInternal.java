/*
 * Deprecated parcelable that folds legacy request options into a single `LocationRequest` when it
 * is constructed. Only that merged request is kept. It is the only field written to the parcel and
 * the only thing compared, hashed and printed.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

@Deprecated
public final class LocationRequestInternal extends ta.a_2
{
	public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
	
	LocationRequest locationRequest;

	/**
	 * Each option changes the builder only when set. False flags, null strings, a null list and
	 * `Long.MAX_VALUE` leave the copied request as it was.
	 */
	LocationRequestInternal
	(LocationRequest locationRequest, List workSources, 
	boolean hiqhAccuracy
	, boolean lowPower
	, String message
	, boolean exemptFromThrottle, 
	boolean hideFromAppOps, 
	String connectorName
	, long maxWaitTime)
	{
		LocationRequest.a_2 builder = new LocationRequest.a_2(locationRequest);
		
		// A null list leaves the work source untouched, while an empty list explicitly sets it to
		// null. Otherwise each identity's `a` and `b` are added to a new `WorkSource`.
		if (workSources != null)
		{
			WorkSource workSource;

			if (workSources.isEmpty()) 
				workSource = null;
			else
			{
				workSource = new WorkSource();
				for (sa.e_2 identity : (List<sa.e_2>) workSources)
				{
					wa.t_2.a(workSource, identity.a, identity.b);
				}
			}

			builder.h(workSource);
		}

		if (hiqhAccuracy)
			builder.b(1);

		if (lowPower)
			builder.g(2);

		// `message` wins over `connectorName`. For example, "x" and "y" give "x"; null and "y"
		// give "y".
		if (message != null) 
			builder.f(message);
		else if (connectorName != null) 
			builder.f(connectorName);

		if (exemptFromThrottle) 
			builder.e(true);
		if (hideFromAppOps) 
			builder.d(true);
		
		// `Long.MAX_VALUE` means not set, the same default used by `createFromRequest` and the
		// creator.
		if (maxWaitTime != Long.MAX_VALUE) 
			builder.c(maxWaitTime);

		this.locationRequest = builder.a();
	}

	@Deprecated
	public static LocationRequestInternal createFromRequest(String str, LocationRequest locationRequest) 
	{
		// Every option is at its no-op value, and `str` is not forwarded, so only
		// `locationRequest` passes through the builder.
		return new LocationRequestInternal
				( locationRequest
						, null
						, false
						, false
						, null
						, false
						, false
						, null
						, Long.MAX_VALUE);
	}

	public final boolean equals(Object other) 
	{
		if (other instanceof LocationRequestInternal) 
		{
			LocationRequestInternal locationRequestInternal = (LocationRequestInternal) other;
			// Equality depends only on the merged request, which keeps it consistent with
			// `hashCode`.
			return sa.p_2.a(this.locationRequest, locationRequestInternal.locationRequest);
		}
		return false;
	}

	public final int hashCode() 
	{
		return locationRequest.hashCode();
	}

	public final String toString() 
	{
		return locationRequest.toString();
	}

	public final void writeToParcel(Parcel parcel, int flags) 
	{
		// Only field 1 is written. When read back, fields 5–14 are absent and take the creator's
		// defaults.
		int start = ta.c_2.a(parcel);
		ta.c_2.t(parcel, 1, this.locationRequest, flags, false);
		ta.c_2.b(parcel, start);
	}
}
