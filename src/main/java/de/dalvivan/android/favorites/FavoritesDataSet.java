package de.dalvivan.android.favorites;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.dalvivan.android.network.api.songs.SongApiBulkResponse;
import de.dalvivan.android.network.api.userservice.FavoriteDataSetFetchCallback;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.network.api.userservice.UserServiceLikedData;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.songs.SongProvider;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.LoadingStateCallback;
import de.dalvivan.android.utils.LoadingStateCallbackList;
import de.dalvivan.android.utils.PreferenceUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's liked songs: their master ids (newest first, kept in preferences) and the song data
 * fetched for them, with the loading state of the favorites list.
 */
public class FavoritesDataSet implements FavoriteDataSetFetchCallback {

  public enum DataState {
    NOT_LOGGED_IN, LOADING, EMPTY_FAVORITES, DATA_AVAILABLE, SERVER_ERROR
  }

  private static final String PREFERENCES_NAME = "favorites";
  private static final String KEY_MASTER_IDS = "likedMasterIds";

  private static FavoritesDataSet instance;

  public static FavoritesDataSet getInstance(Context context) {
    if (instance == null) {
      instance = new FavoritesDataSet(context.getApplicationContext());
    }
    return instance;
  }

  private final Context context;
  private final Map<String, Song> songs = new HashMap<>();
  private final LoadingStateCallbackList callbacks = new LoadingStateCallbackList();
  private final MasterIdStorageSet masterIds;
  private DataState dataState = DataState.LOADING;

  private FavoritesDataSet(Context context) {
    this.context = context;
    String json = PreferenceUtils.getString(KEY_MASTER_IDS, null, PREFERENCES_NAME, context);
    masterIds = TextUtils.isEmpty(json) ? new MasterIdStorageSet() : new Gson().fromJson(json, MasterIdStorageSet.class);
    EventBusImpl.register(this);
  }

  void addCallback(LoadingStateCallback callback) {
    callbacks.addIfNotPresent(callback);
  }

  DataState getDataState() {
    return AuthenticationController.getInstance().isLoggedIn() ? dataState : DataState.NOT_LOGGED_IN;
  }

  /**
   * The liked songs with data, in the order of the ids (newest like first).
   */
  List<Song> getSongs() {
    List<Song> result = new ArrayList<>();
    for (String masterId : masterIds) {
      if (songs.containsKey(masterId)) {
        result.add(songs.get(masterId));
      }
    }
    return result;
  }

  public void requestLikedSongsIfLoggedIn() {
    if (AuthenticationController.getInstance().isLoggedIn()) {
      setDataState(DataState.LOADING);
      UserService.getInstance().requestLikedSongs(0, this);
    } else {
      Timber.d(false, "requestLikedSongsIfLoggedIn() | not logged in");
    }
  }

  public boolean isLiked(Song song) {
    return masterIds.contains(song.getMasterId());
  }

  public void add(Song song) {
    songs.put(song.getMasterId(), song);
    add(song.getMasterId());
  }

  public void add(String masterId) {
    masterIds.addFirst(masterId);
    onMasterIdsChanged();
  }

  public void remove(String masterId) {
    masterIds.remove(masterId);
    onMasterIdsChanged();
  }

  /**
   * A like or unlike made while the list is shown moves it between empty and filled.
   */
  private void onMasterIdsChanged() {
    if (dataState == DataState.EMPTY_FAVORITES || dataState == DataState.DATA_AVAILABLE) {
      dataState = getSongs().isEmpty() ? DataState.EMPTY_FAVORITES : DataState.DATA_AVAILABLE;
    }
    callbacks.onLoadingStateChanged();
  }

  public void storeInPreferences(Context context) {
    PreferenceUtils.setString(KEY_MASTER_IDS, new Gson().toJson(masterIds), PREFERENCES_NAME, context);
  }

  public Set<String> getIdsWithoutData() {
    Set<String> result = new LinkedHashSet<>();
    for (String masterId : masterIds) {
      if (!songs.containsKey(masterId)) {
        result.add(masterId);
      }
    }
    return result;
  }

  /**
   * The service's records are laid over the ids (a like made before login stays); they come
   * oldest first, so each liked one goes to the front. Song data is then fetched for the ids that
   * have none yet.
   */
  @Override
  public void onSuccess(List<UserServiceLikedData> dataSets) {
    Timber.d(false, "onSuccess() | %d liked song records", dataSets.size());
    for (UserServiceLikedData data : dataSets) {
      if ("1".equals(data.getDatavalue())) {
        masterIds.addFirst(data.getDatakey());
      } else {
        masterIds.remove(data.getDatakey());
      }
    }
    storeInPreferences(context);

    if (getIdsWithoutData().isEmpty()) {
      setDataState(masterIds.isEmpty() ? DataState.EMPTY_FAVORITES : DataState.DATA_AVAILABLE);
    } else {
      SongProvider.getInstance().requestSongsForIds(this);
    }
  }

  @Override
  public void onError(Throwable throwable) {
    Timber.w(false, "onError() | %s", throwable);
    setDataState(DataState.SERVER_ERROR);
  }

  public void onSongInfoSuccess(SongApiBulkResponse response) {
    for (Song song : response.createSongList()) {
      songs.put(song.getMasterId(), song);
    }
    setDataState(getSongs().isEmpty() ? DataState.EMPTY_FAVORITES : DataState.DATA_AVAILABLE);
  }

  public void onSongInfoError(Throwable throwable) {
    Timber.w(false, "onSongInfoError() | %s", throwable);
    setDataState(DataState.SERVER_ERROR);
  }

  private void setDataState(DataState dataState) {
    this.dataState = dataState;
    callbacks.onLoadingStateChanged();
  }

  /**
   * A login loads the user's list; a logout forgets the ids of the previous user, so the next
   * login starts loading afresh.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
    if (event.isLoggedIn) {
      requestLikedSongsIfLoggedIn();
    } else {
      masterIds.clear();
      storeInPreferences(context);
      setDataState(DataState.LOADING);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRequestFavoritesUpdateEvent(RequestFavoritesUpdateEvent event) {
    requestLikedSongsIfLoggedIn();
  }
}
