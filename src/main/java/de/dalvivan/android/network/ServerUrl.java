/*
 * Picks the API base URL from string resources: the test URL when BuildConfig.TBO_TEST_BACKEND is
 * true, otherwise the production URL.
 */
package de.dalvivan.android.network;

import android.content.Context;

import de.dalvivan.android.BuildConfig;
import de.dalvivan.android.R;

public class ServerUrl
{
	public static String getValue(Context context)
	{
		String testUrl = context.getResources().getString(R.string.api_tbo_test_base_url);
		String prodUrl = context.getResources().getString(R.string.api_tbo_prod_base_url);
		return  !BuildConfig.TBO_TEST_BACKEND
				? prodUrl
				: testUrl;
	}
}
