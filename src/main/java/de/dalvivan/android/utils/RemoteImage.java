package de.dalvivan.android.utils;

/** One size variant of a remote image. */
public class RemoteImage {

    private final int width;
    private final int height;
    private final String url;

    public RemoteImage(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    /** How far this image's height is from the wanted one. */
    public int getDeltaHeight(int wantedHeight) {
        return Math.abs(height - wantedHeight);
    }

    @Override
    public String toString() {
        return width + "x" + height + " " + url;
    }
}
