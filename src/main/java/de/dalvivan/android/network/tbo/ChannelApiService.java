/*
 * Retrofit interface that fetches the channel list; its path constant is also reused by
 * TboServiceImpl to build the full channel URL.
 */
package de.dalvivan.android.network.tbo;

import de.dalvivan.android.channels.api.ChannelListResponse;

import retrofit2.Call;
import retrofit2.http.GET;

interface ChannelApiService {

    String CHANNEL_URL = "/api/v1/channels.json";

    @GET(CHANNEL_URL)
    Call<ChannelListResponse> getChannels();
}
