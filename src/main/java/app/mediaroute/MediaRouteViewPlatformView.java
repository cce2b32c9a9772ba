/*
 * Wraps a MediaRouteButton as a Flutter platform view. The constructor picks the theme from the
 * "brightness" creation parameter and sizes the button to wrap its content. It then hands the
 * button to ha.a_2.a when a context is present. getView returns that same button for the life of
 * this object.
 */
package app.mediaroute;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.mediarouter.app.MediaRouteButton;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import qp.s_2;

public final class MediaRouteViewPlatformView implements PlatformView {

    private final MediaRouteButton mediaRouteButton;

    public MediaRouteViewPlatformView(Context context,
                                      int viewId,
                                      Map<String, ? extends Object> creationParams) {
        // A "dark" brightness wraps the context in the dark theme.
        mediaRouteButton = s_2.b(creationParams != null ? creationParams.get("brightness") : null, "dark")
                ? new MediaRouteButton(new ContextThemeWrapper(context, DarkThemeResources.darkThemeResId), null, 0)
                : new MediaRouteButton(context);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, applied to both width and height.
        mediaRouteButton.setLayoutParams(
                new ViewGroup.LayoutParams(-2, -2));
        // The null check guards only the ha.a_2.a call; both button constructors above have
        // already received the context.
        if (context != null) {
            ha.a_2.a(context, mediaRouteButton);
        }
    }

    @Override
    public View getView() {
        return this.mediaRouteButton;
    }

    /**
     * Nothing is released here, and the button stays referenced by this object.
     */
    @Override
    public void dispose() {
    }
}
