/*
 * Deferred operation used to remove updates registered with a `PendingIntent`. When `c` runs it
 * wraps the task source in a `TaskResultHolder` and then `pa.k_2`. It then asks the service
 * obtained from the client's `E()` to remove updates.
 */
package location;

import android.app.PendingIntent;

import tb.k_2;

public final class RemoveLocationUpdatesOperation implements pa.j_2 
{
	    public final PendingIntent pendingIntent;

	    public RemoveLocationUpdatesOperation(PendingIntent intent) 
	    {
	        this.pendingIntent = intent;
	    }

		@Override
		public final void c
		(
			  Object client
			, Object taskSource
		) 
		{
			PendingIntent pendingIntent = this.pendingIntent;

			// The cast throws `ClassCastException` if the client is not an
			// `ActivityServiceClient`.
			sa.d_2 client2 = (ActivityServiceClient) client;
			k_2 source = (k_2) taskSource;
			oa.a_2 api = ActivityRecognitionClient.API;

			TaskResultHolder resultHolder = new TaskResultHolder(source);

			sa.r_2.k(resultHolder, "ResultHolder not provided.");

			pa.k_2 paramArray = new pa.k_2(resultHolder);

			LocationManagerService rootSvc = (LocationManagerService) client2.E();
			// The wrapped holder serves as the callback through which the result is delivered.
			rootSvc.removeLocationUpdatesPending(pendingIntent, paramArray);
		}

}
