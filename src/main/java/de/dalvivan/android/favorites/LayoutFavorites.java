/*
 * Shows the favorites screen, switching among the song list, an info panel, a loading indicator
 * and an error view according to the data state reported by its FavoritesAdapter. The adapter is
 * created and its load started once the layout is inflated, with this view passed as the
 * loading-state callback. Loading-state changes, event-bus messages about song lists, login status
 * and reloads, and window attachment all re-run updateUi, which reads the adapter's current state
 * and sets all four views from it. Event-bus registration lasts only while the view is attached to
 * a window.
 */
package de.dalvivan.android.favorites;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.network.oauth.LoginStatusChangedEvent;
import de.dalvivan.android.songlist.events.ReloadSongListEvent;
import de.dalvivan.android.songs.SongListEvent;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.LoadingIndicatorView;
import de.dalvivan.android.utils.LoadingStateCallback;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutFavorites extends RelativeLayout implements Layout, LoadingStateCallback {

  private LoadingIndicatorView loadingIndicatorView;
  private RecyclerView recyclerView;
  private FavoritesInfoView favoritesInfoView;
  private LoadingErrorView loadingErrorView;

  private FavoritesAdapter favoritesAdapter;
  private Tracking tracking;

  public LayoutFavorites(Context context) {
    super(context);
  }

  public LayoutFavorites(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LayoutFavorites(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // In the layout editor preview, returns before any child lookup, tracking or loading, so every
    // field stays null there.
    if (isInEditMode()) {
      return;
    }

    recyclerView = (RecyclerView) findViewById(R.id.layout_favorites_recyclerView);
    favoritesInfoView = (FavoritesInfoView) findViewById(R.id.layout_favorites_infoView);
    loadingIndicatorView = (LoadingIndicatorView) findViewById(R.id.layout_favorites_loadingIndicatorView);
    loadingErrorView = (LoadingErrorView) findViewById(R.id.layout_favorites_errorView);

    tracking = Tracking.getInstance();

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);

    favoritesAdapter = new FavoritesAdapter(getContext());
    recyclerView.setAdapter(favoritesAdapter);
    // Passing this as the LoadingStateCallback makes the adapter report later state changes
    // through onLoadingStateChanged.
    favoritesAdapter.startLoading(this);

    // Renders whatever state the adapter reports right after the load starts.
    updateUi();
  }

  /**
   * Each case sets all four views, so only the view matching the adapter's state is visible
   * afterwards. A state with no case here leaves the views as they were.
   */
  private void updateUi() {

    Timber.v(false, "updateUi() | favoritesAdapter.getDataState() == %s", favoritesAdapter.getDataState());

    switch (favoritesAdapter.getDataState()) {
      case NOT_LOGGED_IN: {
        recyclerView.setVisibility(GONE);
        loadingIndicatorView.stopAndHide();
        favoritesInfoView.show(FavoriteInfoViewState.NOT_LOGGED_IN);
        loadingErrorView.hide();
        break;
      }
      case EMPTY_FAVORITES: {
        recyclerView.setVisibility(GONE);
        loadingIndicatorView.stopAndHide();
        favoritesInfoView.show(FavoriteInfoViewState.EMPTY);
        loadingErrorView.hide();
        break;
      }
      case DATA_AVAILABLE: {
        recyclerView.setVisibility(VISIBLE);
        favoritesInfoView.hide();
        loadingIndicatorView.stopAndHide();
        loadingErrorView.hide();
        break;
      }
      case LOADING: {
        recyclerView.setVisibility(GONE);
        favoritesInfoView.hide();
        loadingIndicatorView.startAndShow();
        loadingErrorView.hide();
        break;
      }
      case SERVER_ERROR: {
        recyclerView.setVisibility(GONE);
        favoritesInfoView.hide();
        loadingIndicatorView.stopAndHide();

        // The retry restarts loading and redraws at once, so the error view gives way to whatever
        // state the adapter reports right after the restart.
        loadingErrorView.show(new LoadingErrorView.RetryCallback() {
          @Override
          public void retry() {
            favoritesAdapter.startLoading(LayoutFavorites.this);
            updateUi();
          }
        });
        break;
      }
    }

  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (isInEditMode()) {
      return;
    }

    // Registration happens on every attach and is undone on detach. Calling updateUi here catches
    // up on any state change that happened while the view was unregistered.
    EventBusImpl.register(this);

    updateUi();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // After this the bus no longer delivers events to a detached view.
    EventBusImpl.unregister(this);
  }

  @Override
  public void trackViewStarted() {
    // trackView needs an Activity. If the context is some other kind, such as a wrapper, the
    // problem is logged and sent instead of tracked.
    if (getContext() instanceof Activity) {
      tracking.trackView((Activity) getContext(), Screen.FAVORITES_SONG, null);
    } else {
      ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
    }
  }

  @Override
  public LayoutIdentifier getIdentifier() {
    return LayoutIdentifier.FAVORITES;
  }

  @Override
  public String getTitle() {
    return getContext().getResources().getString(R.string.favorites_title);
  }

  /**
   * The MAIN thread mode delivers on the UI thread, so updateUi may touch views directly. The same
   * holds for the two subscribers below.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSongListEvent(SongListEvent event) {
    Timber.v(false, "onSongListEvent()");

    updateUi();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
    Timber.v(false, "onLoginStatusChangedEvent()");

    updateUi();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReloadSongListEvent(ReloadSongListEvent event) {
    Timber.v(false, "onReloadSongListEvent()");

    updateUi();
  }


  /**
   * The adapter calls this after startLoading has been given this view.
   */
  @Override
  public void onLoadingStateChanged() {
    Timber.v(false, "onLoadingStateChanged()");

    updateUi();
  }


}
