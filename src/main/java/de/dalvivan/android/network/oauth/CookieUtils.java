/*
 * Static helpers for WebView cookies used by the OAuth login. They read the dalvivan_uh value from
 * a fixed list of hosts, supply the internal hosts from resources that cookies are written to, and
 * write a privacy-settings cookie. tryToGetUhCookie walks getHostsToCheck and parses each host's
 * cookie header through tryExtractUhValue; AuthenticationController uses this to carry that value
 * across a logout.
 */
package de.dalvivan.android.network.oauth;

import android.content.Context;
import android.webkit.CookieManager;

import de.dalvivan.android.BuildConfig;
import de.dalvivan.android.R;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookieUtils {

    /**
     * Splits a cookie header into its name=value pairs and logs each with its index; any exception
     * is reported instead of propagating.
     */
    private static void logCookie(String host, String cookie) {
        try {
            if (cookie != null) {
                int i = 0;
                for (String substring : cookie.split("; ")) {
                    Timber.v(false, "host: %s | %d | value: %s", host, i, substring);
                    i++;
                }
            } else {
                Timber.v(false, "host: %s | value: NULL", host);
            }
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    public static void logCookies(Context context) {
    }

    /**
     * Returns the first dalvivan_uh value found across getHostsToCheck() in list order, or null
     * when none has it.
     */
    public static String tryToGetUhCookie() {
        Timber.v(false, "tryGetUhCookie()");

        List<String> hosts = getHostsToCheck();

        String result;
        // Order matters: the first host in the list that has the cookie wins.
        for (String host : hosts) {
            result = tryExtractUhValue(host, CookieManager.getInstance().getCookie(host));
            if (result != null) {
                Timber.d(false, "tryGetUhCookie() | found: " + result);
                return result;
            }
        }

        return null;
    }

    /**
     * Parses a header such as "a=1; dalvivan_uh=abc" by splitting on "; " and then on "=",
     * returning abc. A pair that does not split into exactly two parts is skipped, so
     * "dalvivan_uh=a=b" is never matched. A null header or a header without the name yields null.
     */
    private static String tryExtractUhValue(String host, String cookie) {
        if (cookie != null) {
            String[] keyValues;
            try {
                for (String keyValue : cookie.split("; ")) {
                    keyValues = keyValue.split("=");
                    if (keyValues.length == 2) {
                        if ("dalvivan_uh".equals(keyValues[0])) {
                            String result = keyValues[1];
                            Timber.v(false, "tryExtractUhValue() - will return %s", result);
                            return result;
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
            }
        }

        return null;
    }

    /**
     * Builds a fresh list on each call; the third host depends on the staging build flag.
     */
    public static List<String> getHostsToCheck() {
        List<String> hosts = new ArrayList<>();
        // this list is used to check which hosts had UH cookies set
        hosts.add("https://app.radio.example");
        hosts.add("https://www.radio.example");
        if (BuildConfig.USERSERVICE_STAGING)
            hosts.add("https://staging.userservice.example");
        else
            hosts.add("https://userservice.example");

        return hosts;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the resource array.
     */
    public static List<String> getHostsToSetHashCookie(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.internal_urls));
    }

    /**
     * Writes one consent flag, taken from the user settings, into both fields of a JSON-like
     * cookie value on every internal host. For example, with consent enabled both fields read
     * true.
     */
    public static void addTrackingCookie(Context context) {
        // Set the cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Enables cookie acceptance for the app's WebViews before the cookie is written.
        cookieManager.setAcceptCookie(true);

        boolean enabled = UserSettings.getInstance().isUserCentricsFirebaseEnabled(context);

        String tracking = "app_privacy_settings={ \"google_analytics\": " + enabled + ", \"infonline\": " + enabled + " }";
        for (String host : getHostsToSetHashCookie(context)) {
            cookieManager.setCookie(host, tracking);
        }
    }
}
