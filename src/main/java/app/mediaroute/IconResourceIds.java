/*
 * Holds the drawable id that MediaIconResolver returns for large-icon keys.
 */
package app.mediaroute;

public final class IconResourceIds {

    public static final int largeIconResId = 2131689472;

}
