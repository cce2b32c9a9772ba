/*
 * Retrofit declaration of the upload: a POST to observeddata with the key in an api-key header and
 * the body flagged as gzip, matching WdwProxyData.getData.
 */
package de.dalvivan.android.wdw.proxy;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** Proxy service implementation based on Retrofit2 interface */
public interface WdwProxyServiceAPI {

  @Headers("Content-Encoding: gzip")
  @POST("observeddata")
  Call<ResponseBody> sendObservedData(
      @Header("api-key") String apiKey, @Body RequestBody observeddata);
}
