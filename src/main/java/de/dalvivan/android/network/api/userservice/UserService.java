/*
 * Wraps a Retrofit client for the user service: it reads the current user, reads the weather and
 * traffic personalization, pages through liked songs, changes like status and sends tracking
 * events. The service is a process-wide singleton, so init must run before getInstance. Calls that
 * need a valid session first check the login state and token expiry. If the token has expired, the
 * call is stored in one pending field per kind and a token refresh is started. The event bus
 * handlers, registered between onResume and onPause, replay those pending calls once login changes
 * or a refresh succeeds. Like results come back as a UserServiceResponseEvent on the event bus,
 * while liked-song pages are collected into shared state before the callback is called.
 */
package de.dalvivan.android.network.api.userservice;

import android.content.Context;

import de.dalvivan.android.BuildConfig;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.favorites.FavoritesDataSet;
import de.dalvivan.android.hotbuttons.traffic.api.config.TrafficConfigApiData;
import de.dalvivan.android.hotbuttons.weather.api.config.WeatherConfigApiData;
import de.dalvivan.android.network.misc.HttpStatusTracking;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.network.oauth.OAuthActivity;
import de.dalvivan.android.network.oauth.RefreshAccessTokenResponseEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.network.HttpClientProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserService {

    /**
     * Page size for the liked-songs fetch, and a page shorter than this ends the paging. With 1200
     * liked songs, pages are asked for at offsets 0, 500 and 1000, and the third returns 200 (less
     * than 500), so the 1200 entries collected are handed over.
     */
    private static final int LIMIT = 500;

    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static UserService instance;
    private final AuthenticationController authenticationController;
    private final Context context;

    private UserServiceAPI apiService;
    /**
     * Collects the pages of one liked-songs fetch across its repeated requests, and is replaced by
     * a new list after success or error.
     */
    private List<UserServiceLikedData> tempData;
    /**
     * Offset of the next liked-songs page, and is put back to 0 when a fetch finishes or fails.
     */
    private int offset;
    /**
     * Each pending field holds at most one request, so a second one stored before the replay
     * overwrites the first.
     */
    private PendingLike pendingLike;
    private PendingLikeListFetch pendingLikeListFetch;
    private TrackingPostBody pendingTrack;

    /**
     * Builds a new instance, replacing any earlier one along with its pending requests and paging
     * state.
     */
    public static void init(Context context, AuthenticationController authenticationController){
        instance = new UserService(context, authenticationController);
    }

    public static UserService getInstance() {
        if (instance == null){
            // Only logs, so the caller still gets null.
            ExceptionUtils.logAndSend("instance == null | did you call init(Context) first?");
        }
        return instance;
    }

    private UserService(Context context, AuthenticationController authenticationController) {
        this.context = context;
        tempData = new ArrayList<>();

        String baseUrl;
        // The build flag picks the staging or the regular base URL from the string resources.
        if (BuildConfig.USERSERVICE_STAGING){
            baseUrl =  context.getResources().getString(R.string.userservice_base_url_staging);
        } else {
            baseUrl =  context.getResources().getString(R.string.userservice_base_url);
        }


        // Every API call created below goes through this client from HttpClientProvider's
        // auth-interceptor variant.
        OkHttpClient client = HttpClientProvider.provideOkHttpClientWithAuthInterceptor(context);

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);

        Retrofit retrofit = builder.build();

        offset = 0;
        this.apiService = retrofit.create(UserServiceAPI.class);
        this.authenticationController = authenticationController;
    }

    /**
     * Pending requests are only replayed while registered, because the login and refresh events
     * are missed after onPause.
     */
    public void onResume() {
        EventBusImpl.register(this);
    }

    public void onPause() {
        EventBusImpl.unregister(this);
    }




    /**
     * Runs on a background thread, and any login status change starts the replay, which goes
     * through the same checks as a fresh call.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent ignored) {
        checkAndExecutePending();
    }

    /**
     * A failed refresh leaves the pending fields set, so they run on a later login or refresh
     * event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatusChangedEvent(RefreshAccessTokenResponseEvent event) {
        if (event.isSuccessful()){
            checkAndExecutePending();
        } else {
            Timber.e("could not refresh access token, abort pending requests");
        }
    }

    /**
     * Each pending field is copied and cleared before its call, so a call that finds the token
     * expired again can store itself anew without being wiped. The order is like first, then the
     * list fetch, then tracking.
     */
    private void checkAndExecutePending() {
        if (pendingLike != null){
            Timber.d(false, "pendingLike found | masterId = %s", pendingLike.masterId);
            PendingLike pendingLikeRequest = this.pendingLike;
            this.pendingLike = null;
            changeLikeStatus(pendingLikeRequest.masterId, pendingLikeRequest.isLike);
        }

        if (pendingLikeListFetch != null){
            Timber.d(false, "pendingLikeListFetch found | since = %d", pendingLikeListFetch.since);
            PendingLikeListFetch pendingFetchRequest = this.pendingLikeListFetch;
            this.pendingLikeListFetch = null;
            // Only `since` was kept, so the replayed fetch reports to the FavoritesDataSet
            // singleton rather than the callback of the first call.
            requestLikedSongs(pendingFetchRequest.since, FavoritesDataSet.getInstance(context));
        }

        if (pendingTrack != null){
            TrackingPostBody pendingTrackRequest = this.pendingTrack;
            this.pendingTrack = null;
            track(pendingTrackRequest);
        }
    }

    /**
     * Returns an unexecuted Call, so the caller decides whether to enqueue or execute it.
     */
    public Call<UserApiData> requestCurrentUserData() {
        return apiService.getCurrentUserData();
    }

    public Call<WeatherConfigApiData> requestPersonalizedWeatherSettings(){
        String uuid = authenticationController.tryGetUuid();

        // A null uuid is reported, but the call is still built with it.
        if (uuid == null){
            String msg = "requestPersonalizedWeatherSettings() | uuid == null | even though isLoggedIn returned true ";
            ExceptionUtils.logAndSend(msg);
        }
        return apiService.getWeatherPersonalization(uuid);
    }

    public Call<TrafficConfigApiData> requestPersonalizedTrafficSettings() {
        String uuid = authenticationController.tryGetUuid();

        if (uuid == null){
            String msg = "requestPersonalizedWeatherSettings() | uuid == null | even though isLoggedIn returned true ";
            ExceptionUtils.logAndSend(msg);
        }
        return apiService.getTrafficPersonalization(uuid);
    }

    /**
     * If the user is logged out, or the uuid is null, it returns without calling the callback. If
     * the token has expired, `since` is stored and a refresh is started. Otherwise it asks for one
     * page at the current offset and calls itself for the next page until a short page arrives.
     */
    public void requestLikedSongs(long since, FavoriteDataSetFetchCallback callback) {
        if (!AuthenticationController.getInstance().isLoggedIn()) {
            Timber.w(false, "user logged out already, abort liked song request");
            return;
        }

        if (authenticationController.isExpired()) {
            pendingLikeListFetch = new PendingLikeListFetch(since);
            authenticationController.refreshAccessToken();
            return;
        }

        String uuid = authenticationController.tryGetUuid();
        if (uuid == null){
            String msg = "changeLikeStatus() | uuid == null | even though isLoggedIn returned true ";
            ExceptionUtils.logAndSend(msg);
            return;
        }

        // The timestamp is sent as a string query parameter.
        String value = String.valueOf(since);

        Call<RequestLikedSongsResponse> call = apiService.getLikedSongs(uuid, value, LIMIT, offset);
        call.enqueue(new Callback<RequestLikedSongsResponse>() {
            @Override
            public void onResponse(Call<RequestLikedSongsResponse> call, Response<RequestLikedSongsResponse> response) {
                Timber.d(false, "requestLikesSongs() | onResponse, response code = %s", response.code());

                // Only exactly 200 counts as success, so other 2xx codes take the error branch.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    List<UserServiceLikedData> data = response.body().getData();
                    tempData.addAll(data);

                    if (data.size() < LIMIT) {
                        Timber.v(false, "onResponse() | acquired all liked songs!");
                        offset = 0;
                        // The callback receives the collected list itself, and the field then
                        // points to a new list, so the callback keeps what it got.
                        callback.onSuccess(tempData);
                        tempData = new ArrayList<>();
                    } else {
                        offset += LIMIT;
                        // The recursive call repeats the login and expiry checks. If the token
                        // expires mid-paging, the offset and the collected pages stay as they are,
                        // so the replay continues from that page.
                        requestLikedSongs(since, callback);
                    }
                } else {
                    // Any other status drops the collected pages and resets paging before
                    // reporting the error.
                    offset = 0;
                    HttpStatusTracking.trackHttpStatus("user_service_api", response.code(),
                            call.request().url().toString());
                    String msg = "requestLikedSongs() | response.code() == " + response.code() + " | message " + response.message();
                    callback.onError(new Exception(msg));
                    tempData = new ArrayList<>();
                }
            }

            @Override
            public void onFailure(Call<RequestLikedSongsResponse> call, Throwable t) {
                // I/O failures are only logged as a warning, and other throwables are reported.
                if (t instanceof IOException){
                    Timber.w(false, "requestLikesSongs() | onFailure | %s", t);
                } else {
                    ExceptionUtils.logAndSend(t);
                }
                offset = 0;
                callback.onError(t);
                tempData = new ArrayList<>();
            }
        });
    }

    /**
     * If the user is logged out, the request is stored and the OAuth screen is started. If the
     * token has expired, it is stored and a refresh is started. The outcome is only reported
     * asynchronously as a UserServiceResponseEvent.
     */
    public void changeLikeStatus(final String masterId, boolean isLike) {
        Timber.v(false, "changeLikeStatus(masterId == %s, isLike == %s)", masterId, isLike);

        // go through all checks
        if (!AuthenticationController.getInstance().isLoggedIn()) {
            Timber.d(false, "changeLikeStatus() | notLoggedIn - starting auth");
            pendingLike = new PendingLike(masterId, isLike);
            OAuthActivity.start(context);
            return;
        }

        if (authenticationController.isExpired()) {
            Timber.d(false, "changeLikeStatus() | auth.isExpired - starting token refresh");
            pendingLike = new PendingLike(masterId, isLike);
            authenticationController.refreshAccessToken();
            return;
        }

        String uuid = authenticationController.tryGetUuid();
        if (uuid == null){
            String msg = "changeLikeStatus() | uuid == null | even though isLoggedIn returned true";
            ExceptionUtils.logAndSend(msg);
            return;
        }

        // execute actual request
        String value = isLike ? "1" : "0";
        // The body sends the masterId as the key, "1" or "0" as the value, and public as false.
        final UserServiceResponseEvent.RequestType type = isLike ? UserServiceResponseEvent.RequestType.LIKE : UserServiceResponseEvent.RequestType.UNLIKE;
        UserServicePostBody body = new UserServicePostBody(masterId, value, false);

        Call<LikedStatusChangeResponse> call = apiService.changeLikeStatus(uuid, body);
        call.enqueue(new Callback<LikedStatusChangeResponse>() {
            @Override
            public void onResponse(Call<LikedStatusChangeResponse> call, Response<LikedStatusChangeResponse> response) {
                Timber.d(false, "changeLikeStatus() | onResponse, response code = %d", response.code());

                // A 2xx response passes on the body's own success flag and data, so the server can
                // still signal failure inside a 2xx reply.
                if (response.isSuccessful()) {
                    EventBusImpl.post(new UserServiceResponseEvent(masterId, type, response.body().isSuccess(), response.body().getData()));
                } else {
                    HttpStatusTracking.trackHttpStatus("user_service_api", response.code(),
                            call.request().url().toString());
                    EventBusImpl.post(new UserServiceResponseEvent(masterId, type, false));
                }
            }

            @Override
            public void onFailure(Call<LikedStatusChangeResponse> call, Throwable t) {
                // SSLException is an IOException too, but it is reported rather than only warned
                // about.
                if (t instanceof IOException && !(t instanceof SSLException)){
                    Timber.w(false, "changeLikeStatus() | onFailure " + t);
                } else {
                    ExceptionUtils.logAndSend(t);
                }
                // Each failed request still posts an event with success false and an empty data
                // list.
                EventBusImpl.post(new UserServiceResponseEvent(masterId, type, false));
            }
        });
    }

    public void trackAppStart(){
        Timber.v(false, "trackAppStart");
        TrackingPostBody postBody = TrackingPostBody.createAppStartBody();
        track(postBody);
    }

    public void trackStreamStart(Channel channel) {
        Timber.v(false, "trackStreamStart channel = %s", channel.toString());
        // The stream-start event carries only the channel identifier.
        TrackingPostBody postBody = TrackingPostBody.createStreanStartBody(channel.getIdentifier());
        track(postBody);
    }

    /**
     * When the user is logged out, the event is dropped rather than stored, unlike likes. An
     * expired token stores it for replay, and the response is only logged.
     */
    private void track(TrackingPostBody data) {
        if (!AuthenticationController.getInstance().isLoggedIn()) {
            Timber.d(false, "track() | not logged in | , data = %s", data.toString());
            return;
        }

        Timber.v(false, "track, data = %s", data.toString());

        // go through all checks
        if (authenticationController.isExpired()) {
            Timber.d(false, "trackAppStart() | auth.isExpired - starting token refresh");
            pendingTrack = data;
            authenticationController.refreshAccessToken();
            return;
        }

        apiService.trackUserEvent(data).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Timber.v(false, "track() | onResponse() | response code = %d", response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e("track() | onFailure() " + t);
            }
        });

    }
}
