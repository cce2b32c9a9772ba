/*
 * Retrofit interface with one GET call whose JSON body decodes into a map of string maps.
 */
package de.dalvivan.android.settings.remote;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RemoteSettingsAPI {

    @GET("/api/v1/app_configurations" )
    Call<Map<String, Map<String, String>>> getRemoteSettings();
}
