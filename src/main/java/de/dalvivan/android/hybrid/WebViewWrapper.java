/*
 * A FrameLayout that builds one full-size WebView the first time it is inflated from XML and sets
 * it up for hybrid pages. Setup turns on JavaScript and DOM storage and adds the custom clients.
 * It appends a suffix to the user agent, and it adds a JavaScript interface once the Usercentrics
 * SDK reports ready. Every other public method forwards to that WebView or its client: loading,
 * lifecycle, back navigation, state saving and error retry. These calls need onFinishInflate to
 * have run first, because a wrapper built only through a constructor has no WebView.
 */
package de.dalvivan.android.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.usercentrics.sdk.Usercentrics;

import de.dalvivan.android.R;
import de.dalvivan.android.network.oauth.CookieUtils;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

public class WebViewWrapper extends FrameLayout {
    private WebView webView;

    private CustomWebViewClient webViewClient;

    public WebViewWrapper(Context context) {
        super(context);
    }

    public WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Creation happens here rather than in the constructors, so the WebView exists only for
        // wrappers inflated from a layout.
        updateWebView();
    }

    //********************************************************************************************
    // Customization
    //********************************************************************************************

    private void updateWebView(){
        // The null guard keeps creation to a single run per wrapper, so views, clients and the
        // user-agent suffix are never added twice.
        Timber.v(false, "updateWebView()");
        if(webView != null){
            Timber.v(false, "updateWebView() | webview != null | nothing to do");
        } else {
            Timber.v(false, "updateWebView() | webView == null | create instance");
            createWebView();
        }
    }

    private void createWebView(){
        Timber.v(false, "createWebView() | webview = WebView");
        // The WebView uses the wrapper's own context and, through the MATCH_PARENT params below,
        // fills the whole frame.
        webView = new WebView(getContext());
        addView(webView);
        webView.setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));

        webViewClient = new CustomWebViewClient();
        // The interface is added asynchronously, whenever the SDK becomes ready, and page scripts
        // see it as "ucMobileSdk". A WebView injects such objects on the next page load, so a page
        // already showing may not have it.
        Usercentrics.isReady(usercentricsReadyStatus -> {
            webView.addJavascriptInterface(new UserCentricsJavaScriptInterface(Usercentrics.getInstance()), "ucMobileSdk");
            return null;
        }, usercentricsError -> {
            return null;
        });
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();

        // A failure while enabling JavaScript or DOM storage is logged and reported instead of
        // thrown, so the rest of the setup still runs.
        try {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        } catch (Exception e){
            ExceptionUtils.logAndSend(e);
        }
        // The default agent string is kept, and the resource string, formatted with an empty
        // argument, is appended after a single space.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getContext().getResources().getString(R.string.hybrid_user_agent_postfix, ""));
    }

    //********************************************************************************************
    // Hybrid
    //********************************************************************************************

    void loadUrl(String url) {
        // The cookie step runs before loadUrl, so whatever it sets is already in place when the
        // request starts.
        CookieUtils.addTrackingCookie(getContext());
        webView.loadUrl(url);
    }

    //********************************************************************************************
    // Android Lifecycle
    //********************************************************************************************

    public void onResume(){
        // The host must forward its own lifecycle callbacks to these methods, because the wrapper
        // does not observe the lifecycle itself.
        webView.onResume();
    }

    public void onPause(){
        webView.onPause();
    }

    public void destroy(){
        // The field still points to the destroyed instance, so updateWebView will not recreate it;
        // no other call should follow destroy.
        webView.destroy();
    }

    //********************************************************************************************
    // BackPress basics
    //********************************************************************************************

    public boolean canGoBack(){
        // For back handling, call canGoBack first and goBack only when it returns true.
        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }

    //********************************************************************************************
    // State
    //********************************************************************************************

    public WebBackForwardList restoreState(Bundle state){
        // The result comes straight from the WebView, which returns null when the bundle could not
        // be restored.
        return webView.restoreState(state);
    }

    public WebBackForwardList saveState(Bundle data){
        return webView.saveState(data);
    }

    //********************************************************************************************
    // On Error retry
    //********************************************************************************************

    public void onRetryLoading(String url){
        // The client's stored error URL is reset and the view shown again before reloading. The
        // reload goes through loadUrl, so the cookie step runs again.
        webViewClient.clearErrorUrl();
        webView.setVisibility(View.VISIBLE);
        loadUrl(url);
    }

    public void clearErrorUrl(){
        webViewClient.clearErrorUrl();
    }
}
