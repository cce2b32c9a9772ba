/*
 * Reads a `LocationRequestInternal` from a parcel field by field, until the position reaches the
 * bound returned by `C`. Each recognised id fills a local variable, and the collected values are
 * passed to the constructor, which merges them into one request.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestInternalCreator implements Parcelable.Creator 
{
	@Override
	public final Object createFromParcel(Parcel p1) 
	{
		// These defaults equal the constructor's no-op values, so a missing id leaves the request
		// unchanged.
		LocationRequest request = null;
		ArrayList list = null;
		boolean hiqhAccuracy = false;
		boolean lowPower = false;
		String 
		detailedReasonstring = null;
		
		boolean exemptFromThrottle = false;
		
		boolean hideFromAppOps = false;
		
		String tag = null;

		long maxWaitTime = Long.MAX_VALUE;
		
		int index = ta.b_2.C(p1);
		
		// Each pass consumes one field. Ids 1, 5 and 8–14 are handled, and any other id takes the
		// default branch.
		while (p1.dataPosition() < index) 
		{
			int key = ta.b_2.u(p1);
			switch (ta.b_2.m(key)) 
			{
		        case 1:
		            request = ta.b_2.f(p1, key, LocationRequest.CREATOR);
		            break;
		        case 5:
		            list = ta.b_2.k(p1, key, sa.e_2.CREATOR);
		            break;
		        case 8:
		            hiqhAccuracy = ta.b_2.n(p1, key);
		            break;
		        case 9:
		            lowPower = ta.b_2.n(p1, key);
		            break;
		        case 10:
		            detailedReasonstring = ta.b_2.g(p1, key);
		            break;
		        case 11:
		        	exemptFromThrottle = ta.b_2.n(p1, key);
		            break;
		        case 12:
		        	hideFromAppOps = ta.b_2.n(p1, key);
		            break;
		        case 13:
		        	// Id 13 becomes `connectorName`, which is used only when id 10 is absent.
		        	tag = ta.b_2.g(p1, key);
		            break;
		        case 14:
		        	maxWaitTime = ta.b_2.y(p1, key);
		            break;        
		        default:
		            ta.b_2.B(p1, key);
		            
			}
			
		}
		
		ta.b_2.l(p1, index);
		
		// Arguments must stay in constructor order: request, list, then the flags and strings by
		// id.
		LocationRequestInternal locationRequestInternal = new LocationRequestInternal
				(request
				 , list
				 , hiqhAccuracy
				 , lowPower
				 , detailedReasonstring
				 , exemptFromThrottle
				 , hideFromAppOps
				 , tag
				 , maxWaitTime
				);
		return locationRequestInternal;
	}

	@Override
	public final Object[] newArray(int size) 
	{
		return new LocationRequestInternal[size];
	}

}
