/*
 * Declares the user-service endpoints for Retrofit, relative to the base URL chosen in
 * UserService. User-specific paths take the uuid as `uid`. Liked songs are read with the since,
 * limit and offset query values, and a like is written by POSTing a UserServicePostBody to the
 * same path.
 */
package de.dalvivan.android.network.api.userservice;

import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApiData;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApiData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface UserServiceAPI {

    @GET("users/me")
    Call<UserApiData> getCurrentUserData();

    @POST("events")
    Call<Void> trackUserEvent(@Body TrackingPostBody body);


    @GET("users/{uid}/data/shared/personalization-weather")
    Call<WeatherConfigApiData> getWeatherPersonalization(@Path("uid") String uuid);

    @GET("users/{uid}/data/shared/personalization-traffic")
    Call<TrafficConfigApiData> getTrafficPersonalization(@Path("uid") String uuid);


    /**
     * `since` is a string, and limit/offset form the paging window that UserService moves forward
     * by LIMIT.
     */
    @GET("users/{uid}/data/likedsongs")
    Call<RequestLikedSongsResponse> getLikedSongs(@Path("uid") String uuid, @Query("since") String since, @Query("limit") int limit, @Query("offset") int offset);

    @POST("users/{uid}/data/likedsongs")
    Call<LikedStatusChangeResponse> changeLikeStatus(@Path("uid") String uuid, @Body UserServicePostBody body);

}
