/*
 * Republishes the id resource R.id.banner as a public static int constant.
 */
package app.resources;

public final class IdResources {
    public static final int bannerId = R.id.banner;
}
