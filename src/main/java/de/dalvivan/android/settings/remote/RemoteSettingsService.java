/*
 * Builds a Retrofit client for the remote settings endpoint and exposes one call factory for it.
 * The constructor combines an OkHttpClient from HttpClientProvider, a Gson converter and the
 * server URL into a RemoteSettingsAPI implementation.
 */
package de.dalvivan.android.settings.remote;

import android.content.Context;

import de.dalvivan.android.network.ServerUrl;
import de.dalvivan.android.utils.network.HttpClientProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
class RemoteSettingsService {
    public final String url;
    public final RemoteSettingsAPI apiService;

    @Inject
    RemoteSettingsService(Context context){
        final OkHttpClient okHttpClient = HttpClientProvider.provideOkHttpClientWithHeaderInterceptor(context);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Gson turns the JSON body into the nested Map type that RemoteSettingsAPI declares;
        // without a converter Retrofit cannot produce that type.
        retrofitBuilder.addConverterFactory( GsonConverterFactory.create());
        // The base URL is read once here, so later changes to what ServerUrl returns do not reach
        // this instance.
        url = ServerUrl.getValue(context);
        retrofitBuilder.client( okHttpClient);
        retrofitBuilder.baseUrl( url);
        Retrofit retrofit = retrofitBuilder.build();
        apiService = retrofit.create( RemoteSettingsAPI.class);
    }

    Call<Map<String, Map<String, String>>> getSettings(){
        // Returns a new Call on each invocation; a Retrofit Call can run only once, so each update
        // needs a fresh one.
        return apiService.getRemoteSettings();
    }

    @Override
    public String toString(){
        return "RemoteSettingsService{" +
                ", url='" + url + '\'' +
                "}" ;
    }
}
