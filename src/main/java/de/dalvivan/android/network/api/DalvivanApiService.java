/*
 * Declares the Retrofit endpoints of the radio backend, one Call-returning method per request.
 * Retrofit builds each request's path, query and headers from the annotations.
 * DalvivanApiServiceImpl creates the implementation with a base URL and a Gson converter, and
 * fills in station, mountpoint and apikey values. The two @Url methods take the full request URL
 * from the caller instead of the annotated paths.
 */
package de.dalvivan.android.network.api;

import de.dalvivan.android.breakingnews.data.BreakingNewsListResponse;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataLocationApiResponse;
import de.dalvivan.android.hotbuttons.traffic.data.TrafficDataMapviewApiResponse;
import de.dalvivan.android.hotbuttons.weather.api.data.WeatherDataApiResponse;
import de.dalvivan.android.mp3.ComedyResponse;
import de.dalvivan.android.network.api.songs.SongApiBulkResponse;
import de.dalvivan.android.network.api.songs.SongListResponse;

import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Where mountpoint is declared with encoded = true, Retrofit inserts the value without escaping it
 * again, so callers must pass an already URL-encoded identifier. Every data endpoint sends the key
 * in an apikey header.
 */
interface DalvivanApiService
{
	// String date ... yyyy-MM-dd
	@GET("/api/radioprogram/1.0/{station}/{date}")
	Call<ShowListResponse> getShows(@Path("station") String station, @Path("date") String date, @Header("apikey") String apikeyValue);

	// int historyItemLimit ... The parameter historyitemlimit can be used to modify the amount of returned history items
    @GET("/api/metadata/1.0/{mountpoint}/details")
    Call<SongListResponse> getSongs(@Path(value = "mountpoint", encoded = true) String mountpoint,
                                    @Query("historyitemlimit") int historyItemLimit,
									@Header("apikey") String apikeyValue);

    // Map<String, String> liveParameters ... additional query parameters sent with the request
    @GET("/api/metadata/1.0/{mountpoint}/details")
    Call<SongListResponse> getSongInfo(@Path(value = "mountpoint", encoded = true) String mountpoint,
									   @QueryMap Map<String, String> liveParameters,
									   @Query("historyitemlimit") int historyItemLimit,
                                       @Header("apikey") String apiKeyValue);

    /**
     * The id set is written as the JSON request body by the Gson converter, and the reply carries
     * the bulk song info for that mountpoint.
     */
    @POST("/api/metadata/1.0/{mountpoint}/info")
    Call<SongApiBulkResponse> getSongsFromIds(@Path(value = "mountpoint", encoded = true) String mountpoint,
                                              @Header("apikey") String apiKeyValue,
                                              @Body Set<String> ids);


	// String location ... Standortdaten inklusive Suchradius
	@GET("/api/traffic/1.0/location/{arguments}/statistics")
	Call<TrafficDataLocationApiResponse> getTrafficForLocation(@Path("arguments") String location,
															   @Header("apikey") String apikeyValue);


	// String userId ...Benutzerkennung zur Identifizierung
	// String mapId ...Kennung für eine bestimmte Karte des Benutzers
	@GET("/api/traffic/2.0/mapview/{userId}/{mapId}/statistics")
	Call<TrafficDataMapviewApiResponse> getTrafficForMap(@Path("userId") String userId,
														 @Path("mapId") String mapId,
														 @Header("apikey") String apikeyValue);

	/**
	 * location is a normal path parameter, so Retrofit URL-encodes it, unlike the encoded
	 * mountpoint paths above.
	 */
	@GET("/api/weather/1.0/{location}/today")
	Call<WeatherDataApiResponse> getWeatherUpdate(@Path("location") String location,
	                                              @Header("apikey") String apikeyValue);

	/**
	 * The context value goes out as a query parameter, as in ?context=value; Retrofit leaves the
	 * parameter out when the value is null.
	 */
	@GET("/api/newsticker/1.0/messages")
	Call<BreakingNewsListResponse> getBreakingNews(@Query("context") String apiContext,
	                                               @Header("apikey") String apikeyValue);

	@GET
	@Streaming
	Call<ResponseBody> downloadMP3(@Url String url);

	/**
	 * Same streamed GET, but because the result type is ComedyResponse the Gson converter reads
	 * the body to build that object.
	 */
	@GET
	@Streaming
	Call<ComedyResponse> downloadMP3_Header(@Url String url);




}
