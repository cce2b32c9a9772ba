/*
 * Holds image variants of one picture, each a RemoteImage with width, height and URL, and picks
 * the URL that best fits a requested size. Both pickers sort a copy, so the list's own order never
 * changes. They return a single entry directly and PLACEHOLDER when the list is empty.
 * fromRawMapInSong builds the list from a map whose keys are "WIDTHxHEIGHT" and whose values are
 * URLs.
 */
package de.dalvivan.android.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class RemoteImageList extends ArrayList<RemoteImage> {
    /**
     * Indexes into the key split on "x": part 0 is the width and part 1 the height.
     */
    private static int WIDTH_POS_IN_MAP = 0;
    private static int HEIGHT_POS_IN_MAP = 1;
    public static final String PLACEHOLDER = "loadPlaceHolder";

    public String getImageUrlForHeight(final int height) {
        RemoteImageList clone = new RemoteImageList();
        clone.addAll(this);
        if (this.size() == 1) {
            return get(0).getUrl();
        } else if (this.size() > 0) {
            Collections.sort(clone, new Comparator<RemoteImage>() {
                @Override
                public int compare(RemoteImage lhs, RemoteImage rhs) {
                    // Ascending by getDeltaHeight for the requested height, so the first entry
                    // after sorting is returned. Collections.sort is stable, so ties keep list
                    // order.
                    return lhs.getDeltaHeight(height) - rhs.getDeltaHeight(height);
                }
            });
            return clone.get(0).getUrl();
        }
        return PLACEHOLDER;
    }

    public String getImageUrlForWidth(final int width) {
        RemoteImageList clone = new RemoteImageList();
        clone.addAll(this);
        if (this.size() == 1) {
            return get(0).getUrl();
        } else if (this.size() > 0) {
            Collections.sort(clone, new Comparator<RemoteImage>() {
                @Override
                public int compare(RemoteImage lhs, RemoteImage rhs) {
                    // Sorts ascending by width. The loop then returns the first image strictly
                    // wider than requested, or the widest one if none is. With widths 100, 300 and
                    // 600, a request for 300 returns 600 and a request for 800 also returns 600.
                    return lhs.getWidth() - rhs.getWidth();
                }
            });
            RemoteImage lastImageInList = null;
            for (RemoteImage img : clone) {
                lastImageInList = img;
                if (img.getWidth() > width) {
                    Timber.v(false, "getImageUrlForWidth(%s) == %s", width, img);
                    return img.getUrl();
                }
                Timber.v(false, "%s", img);
            }
            return lastImageInList.getUrl();
        }
        return PLACEHOLDER;
    }

    public static RemoteImageList fromRawMapInSong(Map<String, String> map) {
        RemoteImageList list = new RemoteImageList();
        for (Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            try {
                // For example, "600x400" gives width 600 and height 400. A key without "x" throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException.
                // Either way the entry is reported and skipped, and the rest still load in the
                // map's iteration order.
                String[] dimensions = stringStringEntry.getKey().split("x");
                int width = Integer.valueOf(dimensions[WIDTH_POS_IN_MAP]);
                int height = Integer.valueOf(dimensions[HEIGHT_POS_IN_MAP]);
                RemoteImage image = new RemoteImage(width, height, stringStringEntry.getValue());
                list.add(image);
            } catch (Exception e) {
                ExceptionUtils.logAndSend(e);
            }
        }
        return list;
    }


}
