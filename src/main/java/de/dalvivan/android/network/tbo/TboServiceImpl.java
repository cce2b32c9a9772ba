/*
 * Builds one Retrofit client on top of a cached OkHttp client and exposes the channel and campaign
 * requests through a static instance. init(Context) must run before getInstance(). The getters
 * return Retrofit Calls that have not been executed, so each caller decides whether to run them
 * synchronously or enqueue them.
 */
package de.dalvivan.android.network.tbo;

import android.content.Context;

import de.dalvivan.android.campaigns.CampaignList;
import de.dalvivan.android.channels.api.ChannelListResponse;
import de.dalvivan.android.network.ServerUrl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.network.HttpClientProvider;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Singleton giving access to the channel and campaign API.
 **/
public class TboServiceImpl {

    private final ChannelApiService channelApiService;
    private final CampaignApiService campaignApiService;

    private static TboServiceImpl instance;

    /**
     * Each call replaces the previous instance, rebuilding the HTTP client and both services.
     */
    public static void init(Context context) {
        instance = new TboServiceImpl(context);
    }

    public static TboServiceImpl getInstance() {
        if (instance == null) {
            // Only reports the missing init; execution goes on and null is returned to the caller.
            ExceptionUtils.logAndSend("instance == null | did you call init(Context) first?");
        }

        return instance;
    }

    private TboServiceImpl(Context context) {
        final OkHttpClient client = HttpClientProvider.provideOkHttpClientWithCache(context);
        final Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL is fixed once the Retrofit client is built; getChannelUrl reads ServerUrl
        // again instead of reusing it.
        builder.baseUrl(ServerUrl.getValue(context));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        final Retrofit retrofit = builder.build();


        channelApiService = retrofit.create(ChannelApiService.class);
        campaignApiService = retrofit.create(CampaignApiService.class);

        Timber.d(false, "ctor TboServiceImpl() finish | baseUrl: %s", ServerUrl.getValue(context));
    }


    public Call<ChannelListResponse> getChannels() {
        return channelApiService.getChannels();
    }

    public Call<CampaignList> getCampaigns() {
        return campaignApiService.getCampaigns();
    }

    public String getChannelUrl(Context context) {
        // Plain string concatenation of the current server URL and the channel path, not
        // Retrofit's URL resolution.
        return ServerUrl.getValue(context) + ChannelApiService.CHANNEL_URL;
    }
}
