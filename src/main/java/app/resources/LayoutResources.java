/*
 * Republishes the layout resource id R.layout.sweet_talk_overlay as a public static int constant.
 */
package app.resources;

public final class LayoutResources {
    public static final int layoutId = R.layout.sweet_talk_overlay;
}
