/*
 * Wraps the Retrofit interface in a process-wide singleton that holds the station, api key and
 * context values read from string resources, so callers only pass domain objects. init(Context)
 * must run before getInstance(). The constructor requests a security provider update, then builds
 * Retrofit on the cache-enabled OkHttp client. Each public method logs, maps its arguments to
 * path, query or header values and returns an unexecuted Call that the caller must enqueue or
 * execute.
 */
package de.dalvivan.android.network.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.security.ProviderInstaller;

import de.dalvivan.android.R;
import de.dalvivan.android.breakingnews.data.BreakingNewsListResponse;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.hotbuttons.shared.location.LocationWrapper;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataLocationApiResponse;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataMapviewApiResponse;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataApiResponse;
import de.dalvivan.android.mp3.ComedyResponse;
import de.dalvivan.android.network.api.songs.SongApiBulkResponse;
import de.dalvivan.android.network.api.songs.SongListResponse;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.TimestampInfo;
import de.dalvivan.android.utils.network.HttpClientProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DalvivanApiServiceImpl
{
	/**
	 * Stored as error_code when a request fails with a Throwable instead of an HTTP status; it
	 * lies outside the 100 to 599 HTTP range, so callers can tell the two cases apart.
	 */
	public static final int ERROR_THROWABLE = 900;
	/**
	 * Replaced on every init call; getInstance returns whichever instance was stored last.
	 */
	private static DalvivanApiServiceImpl instance;

	/**
	 * Uses the device's default time zone, so the date segment sent is the local calendar day of
	 * the given timestamp.
	 */
	private final SimpleDateFormat SHOW_DATE_INPUT_PARAM_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);

	private final DalvivanApiService dalvivanApiService;
	private final String station;
	private final String apiKey;
    private final String apiContext;


	private DalvivanApiServiceImpl(Context context)
	{
		String baseUrl = context.getResources().getString(R.string.song_api_base_url);
		station = context.getResources().getString(R.string.api_station);
		apiKey = context.getResources().getString(R.string.api_key);
        apiContext = context.getResources().getString(R.string.api_context);

		// The provider update runs in the background and is not awaited before the client is built
		// below.
		initializeSSLContext(context);

		// The client comes from HttpClientProvider with an HTTP cache attached, so GET replies may
		// be answered from that cache.
		OkHttpClient client = HttpClientProvider.provideOkHttpClientWithCache(context);

		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(baseUrl);
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.client(client);

		Retrofit retrofit = builder.build();

		// Retrofit generates the interface implementation once; each later method call creates a
		// new Call object.
		dalvivanApiService = retrofit.create(DalvivanApiService.class);

		Timber.d(false, "ctor DalvivanApiServiceImpl() finish | baseUrl: %s | station %s", baseUrl, station);
	}


	public static void init(Context context)
	{
		instance = new DalvivanApiServiceImpl(context);
	}


	public static DalvivanApiServiceImpl getInstance()
	{
		// A missing init is only reported, so null is returned and the caller fails on first use.
		if (instance == null) ExceptionUtils.logAndSend("instance == null | did you call init(Context) first?");

		return instance;
	}



	// Requests a TLSv1.2 context and asynchronously updates the security provider via Play services
	static void initializeSSLContext(final Context context) {

		// A failure to obtain a TLSv1.2 context is reported but does not stop setup.
		try {
			SSLContext.getInstance("TLSv1.2");
		} catch (Exception e) {
			ExceptionUtils.logAndSend(e);
		}
		try {
			// Play services updates the security provider off the calling thread; both listener
			// callbacks only log the outcome.
			ProviderInstaller.installIfNeededAsync(context.getApplicationContext(), new ProviderInstaller.ProviderInstallListener() {
				@Override public void onProviderInstalled() {
					Timber.v(false, "onProviderInstalled()");
				}

				@Override public void onProviderInstallFailed(int errorCode, Intent intent) {
					Timber.w(false, "onProviderInstallFailed(%d | %s)", errorCode, intent);
				}
			});
		} catch (Exception e) {
            Timber.e(e);
		}
	}


	/**
	 * @param timestampMs Timestamp in milliseconds since epoch
	 */
	public Call<ShowListResponse> getShows(long timestampMs)
	{
		TimestampInfo timestampInfo = TimestampInfo.forTimestamp(timestampMs);
		// An implausible timestamp is only logged; the request is still sent with whatever date it
		// formats to.
		if (timestampInfo != TimestampInfo.VALID) Timber.w(false, "provided timestamp seems invalid: %d | %s ", timestampMs, timestampInfo);

		String dateParam = SHOW_DATE_INPUT_PARAM_FORMAT.format(new Date(timestampMs));
		Timber.v(false, "getShows(%s, %s)", station, dateParam);
		return dalvivanApiService.getShows(station, dateParam, apiKey);
	}


	/**
	 * @param historyItemLimit The parameter historyitemlimit can be used to modify the amount of returned history items
	 */
	public Call<SongListResponse> getSongs(Channel channel, int historyItemLimit)
	{
		Timber.v(false, "getSongs() | historyItemLimit == %d, channel == %s", historyItemLimit, channel);

		// Uri.encode turns the identifier into a single escaped path segment, as the encoded =
		// true path parameter expects; for example a/b becomes a%2Fb.
		String encodedChannel = Uri.encode(channel.getIdentifier());
		return dalvivanApiService.getSongs(encodedChannel, historyItemLimit, apiKey);
	}


	public Call<SongListResponse> getSongInfo(Channel channel, Map<String, String> liveParameters)
	{
		Timber.v(false, "getSongInfo() | channel == %s, liveParameters == ...", channel);

		String encodedChannel = Uri.encode(channel.getIdentifier());
		// The live parameters become extra query parameters next to historyitemlimit=0.
		return dalvivanApiService.getSongInfo(encodedChannel, liveParameters, 0, apiKey);
	}

    /**
     * Fetches song information for the given ids on the simulcast channel
     */
    public Call<SongApiBulkResponse> getSongInfoFromIds(Set<String> songToFetchMap) {
        Timber.v(false, "getSongInfoFromIds() | ids.size() == %d", songToFetchMap.size());

        ChannelController channelController = ChannelController.getInstance();

        // The ids are always looked up on the simulcast channel from ChannelController, not on a
        // channel chosen by the caller.
        String encodedChannel = Uri.encode(channelController.getSimulcast().getIdentifier());
        return dalvivanApiService.getSongsFromIds(encodedChannel, apiKey, songToFetchMap);
    }


	public Call<WeatherDataApiResponse> getWeatherUpdate(String location)
	{
		Timber.v(false, "getWeatherUpdate() | location == %s", location);

		return dalvivanApiService.getWeatherUpdate(location, apiKey);
	}


	public Call<TrafficDataLocationApiResponse> getTrafficForLocation(LocationWrapper location)
	{
		Timber.v(false, "getTrafficForLocation() | location == %s", location);

		// The wrapper supplies the whole path segment, location and search radius, as one string.
		return dalvivanApiService.getTrafficForLocation(location.getUrlStringWithRadius(), apiKey);
	}


	public Call<TrafficDataMapviewApiResponse> getTrafficForMap(String mapId)
	{
		Timber.v(false, "getTrafficForMap() | mapId == %s", mapId);

		AuthenticationController ac = AuthenticationController.getInstance();
		// The user id path segment comes from the authentication singleton; Retrofit throws when a
		// path parameter is null, so the user must be known before this call.
		String uuid = ac.getUserUuid();

		return dalvivanApiService.getTrafficForMap(uuid, mapId, apiKey);
	}


	public Call<BreakingNewsListResponse> getBreakingNews()
	{
		Timber.v(false, "getBreakingNews()");

		return dalvivanApiService.getBreakingNews(apiContext, apiKey);
	}


    public Call<ResponseBody> downloadMP3(String url)
    {
        Timber.v(false, "downloadMP3() | url == %s", url);
        // The url goes straight to @Url without the api key header, so it can be absolute and then
        // bypasses the base URL.
        return dalvivanApiService.downloadMP3(url);
    }


    public Call<ComedyResponse> downloadMP3Header(String url)
    {
        Timber.v(false, "downloadMP3Header() | url == %s", url);
        return dalvivanApiService.downloadMP3_Header(url);
    }



}
