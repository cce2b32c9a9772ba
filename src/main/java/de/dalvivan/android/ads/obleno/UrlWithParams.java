/*
 * Builds the stream URL for a channel with ad parameters added. getUrl takes the channel's URL and
 * lets the ad SDK decorate it, then forces companionAds to false. It then appends fixed client
 * values, the user's Adex id, the player id, the channel's own server query items, the consent
 * string and the test flag. removeUriParameter is the helper that drops a query key before it is
 * added again.
 */
package de.dalvivan.android.ads.obleno;

import android.content.Context;
import android.net.Uri;

import com.obleno.sdk.OblenoSDK;

import de.dalvivan.android.R;
import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.settings.debug.DeveloperSettings;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.usercentrics.UserCentricsHelper;
import de.dalvivan.android.utils.ConstantsApplication;
import de.dalvivan.android.utils.Timber;

import java.util.Set;

public class UrlWithParams {

    private static final String KEY_GDPR = "aw_0_req.gdpr";
    private static final String KEY_USER_CONSENT = "aw_0_req.userConsentV2";
    private static final String KEY_AV = "av";
    private static final String KEY_OS = "os";
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_ADX_ROCK = "aw_0_adx.1215antenne";
    private static final String KEY_ADX_DALVIVAN = "aw_0_adx.1203antenne";
    private static final String KEY_AW = "aw_0_1st.playerid";
    private static final String KEY_TEST = "test";

    private static String KEY_OBLENO_REPLACE = "companionAds";
    private static String VALUE_OBLENO_REPLACE = "false";

    private static final String VALUE_AV = "4.15.0.969";
    private static final String VALUE_CONTEXT = "fHA6LTE=";
    private static final String VALUE_OS = "android";

    private final Channel channel;
    private final Context context;

    public UrlWithParams(Channel channel, Context context) {
        this.channel = channel;
        this.context = context;
    }


    public String getUrl() {
        Uri sourceUri = Uri.parse(channel.getUrl(context));
        Timber.d(false, "getUrl() | from Channel |  url: %s", sourceUri.toString());

        final String oblenoDecorated = OblenoSDK.decorateURL(sourceUri.toString());

        Uri.Builder builder = Uri.parse(oblenoDecorated).buildUpon();
        Timber.v(false, "getUrl() |  decorated Url: %s", builder.toString());

        // Removing the key before appending it leaves exactly one companionAds=false, whatever
        // value the decorated URL carried; for example, companionAds=true&x=1 becomes
        // x=1&companionAds=false.
        builder = UrlWithParams.removeUriParameter(builder.build(), KEY_OBLENO_REPLACE).buildUpon();
        builder.appendQueryParameter(KEY_OBLENO_REPLACE, VALUE_OBLENO_REPLACE).build();
        Timber.v(false, "getUrl() |  toggleParam companionAds | %s", builder.toString());

        // add required attributes
        builder.appendQueryParameter(KEY_OS, VALUE_OS);
        builder.appendQueryParameter(KEY_AV, VALUE_AV);

        // The Adex id goes under one of two brand-specific keys, chosen by
        // ConstantsApplication.isRock().
        if (ConstantsApplication.isRock()) {
            builder.appendQueryParameter(KEY_ADX_ROCK, UserSettings.getInstance().getUserAdexId(context));
        } else {
            builder.appendQueryParameter(KEY_ADX_DALVIVAN, UserSettings.getInstance().getUserAdexId(context));
        }

        builder.appendQueryParameter(KEY_CONTEXT, VALUE_CONTEXT);
        builder.appendQueryParameter(KEY_AW, context.getResources().getString(R.string.obleno_player_id));

        // append all query parameters from the channels server url
        // channel.getStreamServerQuery() will return something like ?key1=value1&key2=value2
        String query = channel.getStreamServerQuery();
        // A length above 2 needs at least one character after the '?'; for example, "?a=1&b=2"
        // gives the items a=1 and b=2. Items without exactly one '=', such as flag or a=b=c, are
        // skipped, and so are empty values like a=, because split drops the trailing empty part.
        if (query != null && query.length() > 2) {
            query = query.substring(1);
            String[] queryItems = query.split("&");
            for (String item : queryItems) {
                String[] kv = item.split("=");
                if (kv.length == 2) {
                    builder.appendQueryParameter(kv[0], kv[1]);
                }
            }
        }

        // add gdpr/iab consent strings
        String consentString = UserCentricsHelper.get().getTCString();
        // Without a consent string the parameter is left out, not sent empty.
        if (consentString != null) {
            builder.appendQueryParameter(KEY_USER_CONSENT, consentString);
        }

        String test = "0";
        if (DeveloperSettings.getInstance(context).getIsOblenoTest(context)) {
            test = "1";
        }
        // Always sent: 1 when the developer ad-test setting is on, otherwise 0.
        builder.appendQueryParameter(KEY_TEST, test);

        Timber.i(false, "getUrl() | post-decorateUrl: %s", builder);
        return builder.toString();
    }


    public static Uri removeUriParameter(Uri uri, String key) {

        // getQueryParameterNames yields each name once and getQueryParameter returns the first
        // value, so repeated parameters collapse to their first value; for example, a=1&a=2&k=x
        // with key k gives a=1.
        final Set<String> params = uri.getQueryParameterNames();
        // clearQuery keeps the scheme, authority, path and fragment; only the query is rebuilt
        // below.
        final Uri.Builder newUri = uri.buildUpon().clearQuery();

        for (String param : params) {
            if (!param.equals(key)) {
                newUri.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }

        return newUri.build();
    }

    private static String encode(String string) {
        return Uri.encode(string);
    }
}
