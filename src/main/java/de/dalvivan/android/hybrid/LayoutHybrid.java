/*
 * Hosts one hybrid web screen. load resolves a HybridEntryPoint to a URL, hands it to the
 * WebViewWrapper and tracks the view. Start, finish, error, retry and connectivity events arrive
 * over EventBusImpl on the main thread. They switch between the loading bar, the web content and
 * the error view, and keep the shared ActionBarDataObject title and share info in step. A failed
 * load switches once to the entry point's bundled fallback page, and a second failure shows the
 * error view. Its retry action, or a regained connection, posts a RetryHybridEvent back here. The
 * entry point, current URL and WebView history are saved into and restored from a Bundle.
 */
package de.dalvivan.android.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.actionbar.ActionBarDataObject;
import de.dalvivan.android.content.BackStackEntry;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.content.LayoutStateful;
import de.dalvivan.android.hybrid.events.ErrorLoadingHybridEvent;
import de.dalvivan.android.hybrid.events.FinishLoadingHybridEvent;
import de.dalvivan.android.hybrid.events.HybridLayoutClosedEvent;
import de.dalvivan.android.hybrid.events.RetryHybridEvent;
import de.dalvivan.android.hybrid.events.StartLoadingHybridEvent;
import de.dalvivan.android.network.misc.ConnectivityChangedEvent;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.ShareInfo;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.ghostview.HybridError;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The {@link LayoutHybrid} is used to load custom URLs by wrapping a nested {@link WebViewWrapper}.
 * It is initiated by sending an enum for configuration: {@link #load(HybridEntryPoint)}.
 * While attached, the view is registered at {@link EventBusImpl} to listen for fired events.
 * <p/>
 * Additionally there is a {@link ErrorLoadingHybridEvent} dispatched in case anything happens with loading a page of type/url provided.
 * <p/>
 * Retries are requested by posting a {@link RetryHybridEvent} via {@link EventBusImpl}.
 *
 * @see LoadingErrorView
 * @see WebViewWrapper
 */
public class LayoutHybrid extends FrameLayout implements LayoutStateful {

    /**
     * Bundle keys written by onSaveInstanceStateCustom and read back by
     * onRestoreInstanceStateCustom.
     */
    private static final String KEY_ENTRY_POINT = "KEY_HYBRID_ENTRY_POINT";
    private static final String KEY_CURRENT_URL = "KEY_CURRENT_URL";

    @BindView(R.id.layout_hybrid_loading_bar)
    HybridLoadingBar hybridLoadingBar;

    @BindView(R.id.hybrid_webview)
    WebViewWrapper webViewWrapper;

    @BindView(R.id.hybrid_error)
    LoadingErrorView errorView;

    /**
     * Set by load or by restore; the finish and error handlers dereference it, so a load event
     * arriving before either one would fail.
     */
    private HybridEntryPoint currentEntryPoint;
    /**
     * Set when the error view is shown and cleared by onRetryLoading; while it is set, a regained
     * connection triggers a retry.
     */
    private HybridError currentError;
    private BackStackEntry backStackEntry;
    private String currentUrl;
    private Tracking tracking;
    /**
     * True while the page started by load is the bundled fallback; it blocks back navigation and
     * changes only on the next load.
     */
    private boolean showingFallback;

    public LayoutHybrid(Context context) {
        this(context, null);
    }

    public LayoutHybrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutHybrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        tracking = Tracking.getInstance();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration lasts only while attached, so load events posted while detached are not
        // handled here.
        EventBusImpl.register(this);

        webViewWrapper.onResume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBusImpl.unregister(this);

        webViewWrapper.onPause();

        // Posted after unregistering, so this layout does not receive its own close event; the
        // flag belongs to the enum constant and stays set.
        if (currentEntryPoint != null && currentEntryPoint.shouldRaiseCloseEvent()) {
            EventBusImpl.post(new HybridLayoutClosedEvent());
        }

    }

    private void showLoading() {
        hybridLoadingBar.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        hybridLoadingBar.setVisibility(GONE);
    }

    /**
     * Reloads the url of the retry event in the underlying {@link WebViewWrapper}.
     *
     * @param retryHybridEvent Event as coordinator for event bus communication {@link EventBusImpl}
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryLoading(RetryHybridEvent retryHybridEvent) {
        Timber.v(false, "onRetryLoading(%s)", retryHybridEvent);

        showLoading();

        // Cleared before reloading, so a connectivity change during the retry does not post a
        // second retry for the same error.
        currentError = null;

        setTitleToLoading();

        // The URL to reload is taken from the event, not from currentEntryPoint.
        webViewWrapper.onRetryLoading(retryHybridEvent.url);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLoading(StartLoadingHybridEvent event) {
        Timber.v(false, "onStartLoading(%s)", event);

        showLoading();

        hybridLoadingBar.setVisibility(VISIBLE);

        setTitleToLoading();
    }

    /**
     * Updates current url, clears the local fallback flag, tracks the view and updates {@link ActionBarDataObject} to show the current web page title.
     *
     * @see ActionBarDataObject
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishLoading(FinishLoadingHybridEvent event) {
        hideLoading();

        webViewWrapper.setVisibility(VISIBLE);

        // currentUrl holds the last finished URL, which getTitle and state saving report.
        currentUrl = event.url;

        // Clearing after a success lets a later error try the fallback again; if the fallback page
        // itself loaded, showingFallback stays true.
        currentEntryPoint.clearFallbackFlag();

        trackViewInternal();

        // Pages without a title keep the loading title that setTitleToLoading set.
        if (!TextUtils.isEmpty(event.pageTitle)) {
            ActionBarDataObject actionBarDataObject = ActionBarDataObject.getInstance();
            actionBarDataObject.setTitle(event.pageTitle);
            if (currentEntryPoint.isSharable()) {
                actionBarDataObject.setShareInfo(new ShareInfo(event.url));
            }
            actionBarDataObject.notifyView();
        }

    }

    /**
     * Loads the local fallback once if the entry point has one, otherwise shows the error view with a retry action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorLoading(ErrorLoadingHybridEvent errorLoadingHybridEvent) {
        hideLoading();

        Timber.e("onErrorLoading(%1s)", errorLoadingHybridEvent);

        // Traced for PRIVACY: the remote page fails while the flag is unset, so the flag is set
        // and load reloads with privacy.html. If that page also fails, the flag is still set, so
        // the failure is reported and the error view appears.
        if (currentEntryPoint.hasLocalFallback()) {
            if (!currentEntryPoint.isUseLocalFallback()) {
                currentEntryPoint.useLocalFallback();
                load(currentEntryPoint);
                return;
            } else {
                ExceptionUtils.logAndSend("onError loading local fallback: " + currentEntryPoint);
            }
        }

        // Kept so that the retry action and onConnectivityChanged can build a RetryHybridEvent.
        currentError = new HybridError(errorLoadingHybridEvent);

        // The lambda reads the field when the action runs, not when the view is shown.
        errorView.show(() -> {
            EventBusImpl.post(new RetryHybridEvent(currentError));
        });

        webViewWrapper.setVisibility(GONE);

        ActionBarDataObject actionBarDataObject = ActionBarDataObject.getInstance();
        actionBarDataObject.showHybridErrorTitle();
        actionBarDataObject.notifyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityChanged(ConnectivityChangedEvent event) {
        Timber.v(false, "onConnectivityChanged(%s)", event);

        if (event.isConnected) {
            if (currentError != null) {
                EventBusImpl.post(new RetryHybridEvent(currentError));
            }
        }
    }

    private void setTitleToLoading() {
        Timber.v(false, "setTitleToLoading");

        // Hiding the error view here means every load, retry and page start removes any error
        // shown before.
        errorView.hide();

        String loading = getContext().getResources().getString(R.string.hybrid_loading);
        ActionBarDataObject actionBarDataObject = ActionBarDataObject.getInstance();
        actionBarDataObject.setTitle(loading);
        // Share info is dropped until a titled page finishes, so a half-loaded page cannot be
        // shared.
        actionBarDataObject.setShareInfo(null);
        actionBarDataObject.notifyView();
    }


    public void onLeave() {
        if (backStackEntry != null) {
            // State is written into the back stack entry's bundle before the web view is
            // destroyed, because saving reads its history.
            onSaveInstanceStateCustom(backStackEntry.bundle);
        } else {
            ExceptionUtils.logAndSend("no backStackEntry");
        }

        webViewWrapper.destroy();
    }

    public void load(HybridEntryPoint hybridEntryPoint) {
        currentEntryPoint = hybridEntryPoint;

        String urlToLoad = currentEntryPoint.getUrl(getContext());

        // The remote URL is always computed first, so PLAYLIST_MORE still needs a current channel
        // even when the fallback is loaded.
        if (currentEntryPoint.isUseLocalFallback()) {
            showingFallback = true;
            urlToLoad = currentEntryPoint.getLocalFallback();
            webViewWrapper.clearErrorUrl(); // make sure to clear errorUrl of lower layer
        } else {
            showingFallback = false;
        }

        Timber.i(false, "load(%1s)", urlToLoad);

        setTitleToLoading();

        webViewWrapper.loadUrl(urlToLoad);

        // Tracks the requested URL when loading starts; onFinishLoading tracks again with the
        // finished URL.
        trackView(urlToLoad);
    }

    @Override
    public void trackViewStarted() {
        // not interested in this event
    }

    @Override
    public boolean canGoBack() {
        // Returning false here ignores any web history left over from the failed remote page.
        if (showingFallback) {
            return false;
        }

        // Both personalization entries report false whatever the history holds.
        if (currentEntryPoint == HybridEntryPoint.WEATHER_PERSONALIZATION_SETTINGS || currentEntryPoint == HybridEntryPoint.TRAFFIC_PERSONALIZATION_SETTINGS) {
            Timber.v(false, "canGoBack() == false | canGoBack always false when HybridEntryPoint == WEATHER_PERSONALIZATION_SETTINGS");
            return false;
        }

        boolean canGoBack = webViewWrapper.canGoBack();

        Timber.v(false, "canGoBack() == %1s", canGoBack);

        return canGoBack;
    }

    @Override
    public void goBack() {
        Timber.d(false, "goBack()");
        webViewWrapper.goBack();
    }

    @Override
    public void onRestoreInstanceStateCustom(Bundle savedInstanceState) {
        // An enum deserializes to its live constant by name, so flags such as useLocalFallback
        // come from the current process, not from the saved bundle.
        currentEntryPoint = ((HybridEntryPoint) savedInstanceState.getSerializable(KEY_ENTRY_POINT));
        currentUrl = savedInstanceState.getString(KEY_CURRENT_URL);

        // Restoring history does not reset showingFallback or currentError, which keep their
        // in-memory values.
        WebBackForwardList webBackForwardList = webViewWrapper.restoreState(savedInstanceState);

        if (webBackForwardList != null) {
            Timber.d(false, "onRestoreInstanceStateCustom() - from: %s | restored: %d", BackStackEntry.extractDebugIdentifier(savedInstanceState), webBackForwardList.getSize());

            for (int i = 0; i < webBackForwardList.getSize(); i++) {
                Timber.v(false, "entry: %d | %s", i, webBackForwardList.getItemAtIndex(i).getTitle());
            }
        } else {
            Timber.w(false, "onRestoreInstanceStateCustom() - from: %s | restored: NULL", BackStackEntry.extractDebugIdentifier(savedInstanceState));
        }

    }

    @Override
    public void onSaveInstanceStateCustom(Bundle outState) {
        outState.putSerializable(KEY_ENTRY_POINT, currentEntryPoint);
        outState.putString(KEY_CURRENT_URL, currentUrl);

        WebBackForwardList webBackForwardList = webViewWrapper.saveState(outState);

        if (webBackForwardList != null) {
            Timber.d(false, "onSaveInstanceStateCustom() - into: %s | stored: %d", BackStackEntry.extractDebugIdentifier(outState), webBackForwardList.getSize());

            for (int i = 0; i < webBackForwardList.getSize(); i++) {
                Timber.v(false, "entry: %d | %s", i, webBackForwardList.getItemAtIndex(i).getTitle());
            }
        } else {
            Timber.w(false, "onSaveInstanceStateCustom() - into: %s | stored: NULL", BackStackEntry.extractDebugIdentifier(outState));
        }
    }

    private void trackViewInternal() {
        // Skips tracking when the finish event carried no URL.
        if (currentUrl != null) {
            trackView(currentUrl);
        }
    }

    public HybridEntryPoint getEntryPoint() {
        return currentEntryPoint;
    }

    @Override
    public LayoutIdentifier getIdentifier() {
        return LayoutIdentifier.HYBRID;
    }

    @Override
    public String getTitle() {
        // Until a page finishes or a URL is restored, the title is the loading string; after that
        // it is the URL, not the page title.
        if (currentUrl == null) {
            return getContext().getResources().getString(R.string.hybrid_loading);
        } else {
            return currentUrl;
        }
    }

    public void setBackStackEntry(BackStackEntry backStackEntry) {
        this.backStackEntry = backStackEntry;
    }

    private void trackView(final String urlToLoad) {
        // Tracking needs the Activity hosting this view; any other context is reported instead of
        // tracked.
        if (getContext() instanceof Activity) {
            tracking.trackView((Activity) getContext(), Screen.HYBRID, urlToLoad);
        } else {
            ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
        }
    }
}
