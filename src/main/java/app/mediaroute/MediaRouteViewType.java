/*
 * Holds the integer view type id as a public constant.
 */
package app.mediaroute;

public final class MediaRouteViewType {

    public static final int viewType = 2131820549;
}
