/*
 * Factory the location API uses to build a `LocationClient`. It passes along the context, looper,
 * settings and both connection listeners.
 */
package location;

import android.content.Context;
import android.os.Looper;

final class ClientBuilder extends oa.a_2.a_3
{
	ClientBuilder()
	{
	}

	// 위치 클라이언트 객체를 생성한다.
	@Override
	public final oa.a_2.f_2 b
	(Context context
	, Looper looper
	, sa.f_2 clientSettings
	, Object apiOptions
	, pa.d_2 connectionCallbacks
	, pa.i_2 connectionFailedListener) 
	{
		oa.a_2.d_2.c_2 apiOptions2 = (oa.a_2.d_2.c_2) apiOptions;
		
		return new LocationClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
	}

}
