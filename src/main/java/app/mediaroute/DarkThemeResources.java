/*
 * Holds the theme resource id that MediaRouteViewPlatformView uses for dark buttons.
 */
package app.mediaroute;

public final class DarkThemeResources {

    public static final int darkThemeResId = 2131951902;

}
