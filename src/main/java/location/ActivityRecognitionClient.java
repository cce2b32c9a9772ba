/*
 * Builds the activity-recognition API calls. The static block creates `clientKey` first and then
 * `API`. `b` prepares the client through `G1` and wraps an `ActivityUpdatesOperation`. `i` wraps a
 * `RemoveLocationUpdatesOperation`. Each call tags its operation with a number and hands the built
 * holder to `u`, whose task is returned.
 */
package location;

import android.app.PendingIntent;
import android.content.Context;

public final class ActivityRecognitionClient extends oa.e_2 implements mb.c_2 
{
	// 메인 client 단위를 표시하는 key
	static final oa.a_2.g_2 clientKey;
	
	// api 객체(하단에 builder 참고)
	public static final oa.a_2 API;
	
	static 
	{
		// Must run before the next line, because `API` receives `clientKey`; swapping them would
		// pass null.
		clientKey = new oa.a_2.g_2();
		
		API = new oa.a_2("ActivityRecognition.API", new ActivityClientBuilder(), clientKey);
	}
	
	public ActivityRecognitionClient(Context context)
	{
		super(context, API, oa.a_2.d_2.a, oa.e_2.a_2.c);
	}

	@Override
	public final tb.j_2<Void> b
	(
			 final mb.f_2 client
			,final PendingIntent intent
	)
	{
		// Runs on the same client object that the operation captures below, before the holder is
		// built.
		client.G1(this.w());
		
		com.google.android.gms.common.api.internal.h_2 regHolder = com.google.android.gms.common.api.internal.h_2.a()
				.b(new ActivityUpdatesOperation(client, intent))
				.e(2405)
				.a();
				
		return u(regHolder);
	}

	@Override
	public final tb.j_2<Void> i
	(PendingIntent intent){
		com.google.android.gms.common.api.internal.h_2 regHolder = com.google.android.gms.common.api.internal.h_2.a()
				.b(new RemoveLocationUpdatesOperation(intent))
				.e(2406)
				.a();
				
		return u(regHolder);
	}
}
