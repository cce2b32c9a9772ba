package de.dalvivan.android.channels.api;

import android.net.Uri;
import android.text.TextUtils;

import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.RemoteImage;

/**
 * One cover or logo image entry, with its width, height and URL. It can check itself and convert
 * to a RemoteImage.
 */
class ChannelImageApiData {
  private int width;
  private int height;
  private String url;

  boolean isDataValid() {
    boolean isValid = true;
    // Both size checks run before returning, so a zero width and a zero height are each logged.
    if (width <= 0) {
      ExceptionUtils.logAndSend("width <= 0");
      isValid = false;
    }
    if (height <= 0) {
      ExceptionUtils.logAndSend("height <= 0");
      isValid = false;
    }
    if (TextUtils.isEmpty(url)) {
      try {
        Uri.parse(url);
      } catch (Exception e) {
        ExceptionUtils.logAndSend("url not valid, value was " + url);
        return false;
      }
    }
    return isValid;
  }

  RemoteImage toChannelImage() {
    return new RemoteImage(width, height, url);
  }
}
