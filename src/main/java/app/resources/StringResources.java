/*
 * Republishes the string resource id R.string.title_home as a public static int constant.
 */
package app.resources;

public final class StringResources {
    public static final int stringId = R.string.title_home;
}
