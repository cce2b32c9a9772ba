/*
 * Uploads SDK payloads to a proxy endpoint. The constructor builds a Retrofit API from the proxy
 * URL resource and an OkHttp client from HttpClientProvider. sendData gzips the payload through
 * WdwProxyData, enqueues an asynchronous POST and hands the result to a TransmitCallback. The
 * public sendData uses a default callback that only logs and counts outcomes in WdwStatistics.
 */
package de.dalvivan.android.wdw.proxy;

import android.content.Context;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.network.HttpClientProvider;
import de.dalvivan.android.wdw.statistics.WdwStatistics;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Proxy service implementation based on Retrofit and OkHttp
 */
public class WdwProxyService implements WdwProxy {

  private final WdwProxyServiceAPI api;
  private final Context context;
  private final WdwStatistics statistics;

  public WdwProxyService(Context context, WdwStatistics statistics) {
    this.context = context;
    this.statistics = statistics;

    String baseUrl = context.getResources().getString(R.string.wdw_proxy_url);

    OkHttpClient client = HttpClientProvider.provideOkHttpClientWithHeaderInterceptor(context);
    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(baseUrl);
    builder.addConverterFactory(GsonConverterFactory.create());
    builder.client(client);
    Retrofit retrofit = builder.build();

    // Retrofit builds the implementation of WdwProxyServiceAPI from that interface's annotations.
    api = retrofit.create(WdwProxyServiceAPI.class);
  }

  @Override
  public void sendData(final WdwProxyData wdwProxyData) {
    sendData(wdwProxyData, logCallback);
  }

  /**
   * This overload lets a caller in the package supply its own callback; the API key is read from
   * resources on every call.
   */
  void sendData(final WdwProxyData wdwProxyData, final TransmitCallback callback) {
    String apiKey = context.getString(R.string.wdw_proxy_api_key);
    Timber.v(false, "sendData() | %s", wdwProxyData);
    Call<ResponseBody> call = api.sendObservedData(apiKey, wdwProxyData.getData());
    // enqueue runs the request off the calling thread, so this method returns before any response
    // arrives.
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(
          Call<ResponseBody> call, Response<ResponseBody> response) {
        Timber.v(false, "onResponse() | %d, %s", response.code(), response.message());
        // A non-2xx status counts as a failure just like a network error, e.g. a 500 response
        // calls onFailure with no retry.
        if (response.isSuccessful()) {
          callback.onSuccess();
        } else {
          callback.onFailure();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        Timber.e(t);
        callback.onFailure();
      }
    });
  }

  /**
   * Default callback that records each outcome as a ProxySendOk or ProxySendFail counter.
   */
  private TransmitCallback logCallback =
      new TransmitCallback() {
        @Override
        public void onSuccess() {
          Timber.v(false, "onSucess()");
          statistics.inc(WdwStatistics.Counter.ProxySendOk);
        }

        @Override
        public void onFailure() {
          Timber.w(false, "onFailure()");
          statistics.inc(WdwStatistics.Counter.ProxySendFail);
        }
      };
}
