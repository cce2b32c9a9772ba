package de.dalvivan.android.hybrid;

import static de.dalvivan.android.hybrid.HybridEntryPoint.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.host.AppHost;
import de.dalvivan.android.channels.ChannelController;
import de.dalvivan.android.hybrid.events.RequestHybridOpenEvent;
import de.dalvivan.android.utils.AppScreen;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

    private AppScreen screen;

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @Before
    public void startApp() {
        screen = AppScreen.start();
    }

    @After
    public void closeApp() {
        screen.close();
    }

    @Test
    public void eachEntryPointOpensItsPageWithTheLoadingBar() {
        SONG_INFO.setCustomUrl("https://www.radio.example/app/song/42");
        CUSTOM.setCustomUrl("https://www.radio.example/app/campaign/7");
        AppScreen.waitUntil(() -> ChannelController.getInstance().getCurrentChannel() != null);
        for (HybridEntryPoint entryPoint : new HybridEntryPoint[]{WEATHER, TRAFFIC_ALL, NEWS, PROFILE, IMPRINT, CONTACT, FAQ,
                PRIVACY, PLAYLIST_MORE, SONG_INFO, SHOWS_MORE, PUSH_CONFIG, CUSTOM, LIBS, COMEDY, WDW_AGB, WDW_PRIVACY}) {
            LayoutHybrid page = open(entryPoint);

            assertEquals(entryPoint, page.getEntryPoint());
            assertEquals(entryPoint.getUrl(screen.activity), shadowOf(AppScreen.find(page, WebView.class)).getLastLoadedUrl());
            assertTrue(entryPoint.name(), page.findViewById(R.id.layout_hybrid_loading_bar).isShown());
        }
    }

    @Test
    public void internalLinksStayInTheAppAndOthersOpenTheBrowser() {
        WebView web = AppScreen.find(open(NEWS), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        screen.forgetStartedActivities();

        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.radio.example/app/news/1"));
        assertNull(screen.nextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/offer"));
        Intent browser = screen.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://shop.example/offer"), browser.getData());
    }

    @Test
    public void offlineShowsTheErrorAndRetryOrReconnectLoadsAgain() {
        LayoutHybrid page = open(NEWS);
        WebView web = AppScreen.find(page, WebView.class);
        String url = NEWS.getUrl(screen.activity);
        setConnected(false);
        // what the WebView reports when it cannot reach the page
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        AppScreen.idle();

        LoadingErrorView error = page.findViewById(R.id.hybrid_error);
        assertTrue(error.isShown());
        assertFalse(page.findViewById(R.id.hybrid_webview).isShown());

        AppScreen.find(error, Button.class).performClick();
        AppScreen.idle();
        assertFalse(error.isShown());
        assertTrue(page.findViewById(R.id.layout_hybrid_loading_bar).isShown());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", url);
        AppScreen.idle();
        assertTrue(error.isShown());
        setConnected(true);
        assertFalse(error.isShown());
        assertTrue(page.findViewById(R.id.layout_hybrid_loading_bar).isShown());
    }

    @Test
    public void backGoesBackInThePageAndShareSharesIt() {
        LayoutHybrid page = open(NEWS);
        WebView web = AppScreen.find(page, WebView.class);
        shadowOf(web).setCanGoBack(true);
        screen.activity.onBackPressed();
        AppScreen.idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isShown());

        String article = "https://www.radio.example/app/news/1";
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, article, null);
        client.onPageFinished(web, article);
        AppScreen.idle();
        assertFalse(page.findViewById(R.id.layout_hybrid_loading_bar).isShown());

        screen.forgetStartedActivities();
        screen.activity.findViewById(R.id.action_bar_share_icon).performClick();
        Intent chooser = screen.nextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(article, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    private LayoutHybrid open(HybridEntryPoint entryPoint) {
        EventBusImpl.post(new RequestHybridOpenEvent(entryPoint));
        AppScreen.idle();
        return screen.find(LayoutHybrid.class);
    }

    /** The network goes away or comes back, and Android broadcasts it. */
    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        screen.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        AppScreen.idle();
    }
}
