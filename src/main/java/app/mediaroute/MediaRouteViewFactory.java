/*
 * Creates the platform view that Flutter embeds for a media route button; create casts the
 * creation arguments to a Map, and a null argument passes through as null.
 */
package app.mediaroute;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class MediaRouteViewFactory extends PlatformViewFactory {

    public MediaRouteViewFactory() {
        super(so.m_2.a);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new MediaRouteViewPlatformView(context, viewId, (Map) args);
    }
}
