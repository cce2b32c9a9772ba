/*
 * Holds one channel entry from the channel list response and turns it into a Channel. isDataValid
 * checks the text fields, the cover and logo image arrays and the zone ids, logs each problem, and
 * returns false if any check failed. It also copies zone_id into companion_zone_id when the latter
 * is 0. ChannelListResponse runs it before toChannel, so that filled-in value is carried into the
 * Channel. toChannel copies the fields and turns each image array into a RemoteImageList.
 */
package de.dalvivan.android.channels.api;

import android.net.Uri;
import android.text.TextUtils;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.RemoteImageList;
import de.dalvivan.android.utils.Timber;

class ChannelApiData {

  private String identifier;
  private String name;
  private String url;
  private String website_slug;
  private String ivw_code;
  private int zone_id;
  private int companion_zone_id;
  private int channel_zone_id;
  private ChannelImageApiData[] cover;
  private ChannelImageApiData[] logo;

  public boolean isDataValid() {
    // Only an empty identifier returns early; every other check keeps going so all problems are
    // logged in one pass.
    boolean dataValid = true;
    if (TextUtils.isEmpty(identifier)) {
      ExceptionUtils.logAndSend("identifier is empty");
      return false;
    }
    if (TextUtils.isEmpty(name)) {
      ExceptionUtils.logAndSend("name is empty");
      dataValid = false;
    }
    if (TextUtils.isEmpty(url)) {
      try {
        Uri.parse(url);
      } catch (Exception e) {
        ExceptionUtils.logAndSend("link not valid, value was " + url);
        dataValid = false;
      }
    }
    if (cover == null) {
      ExceptionUtils.logAndSend("cover == null");
      dataValid = false;
    } else if (cover.length > 0) {
      // Each image is checked even after one fails, so every bad image entry is logged.
      for (ChannelImageApiData channelImageApiData : cover) {
        if (!channelImageApiData.isDataValid()) {
          dataValid = false;
        }
      }
    } else {
      ExceptionUtils.logAndSend("cover.length <= 0");
      dataValid = false;
    }
    if (logo == null) {
      ExceptionUtils.logAndSend("logo == null");
      dataValid = false;
    } else if (logo.length > 0) {
      for (ChannelImageApiData channelImageApiData : logo) {
        if (!channelImageApiData.isDataValid()) {
          dataValid = false;
        }
      }
    } else {
      ExceptionUtils.logAndSend("logo.length <= 0");
      dataValid = false;
    }
    // Example: companion_zone_id 0 and zone_id 12 gives companion_zone_id 12 and the data stays
    // valid; if both are 0 the entry is invalid.
    if (companion_zone_id == 0) {
      Timber.v("companion_zone_id == 0, most likely old server");
      if (zone_id == 0) {
        Timber.w("zone_id == 0, invalid data on old server, that should not happen");
        dataValid = false;
      } else {
        companion_zone_id = zone_id;
      }
    }
    // A zero channel_zone_id is only logged and never makes the entry invalid.
    if (channel_zone_id == 0) {
      if (companion_zone_id > 0 || zone_id > 0) {
        Timber.v("channel_zone_id == 0, but other value (companion_zone_id) set, old server");
      } else {
        Timber.e("channel_zone_id == 0, but others not set either, should not be possible");
      }
    }
    // Only null is rejected here; an empty slug passes.
    if (website_slug == null) {
      Timber.e("slug == null");
      dataValid = false;
    }
    return dataValid;
  }

  Channel toChannel() {
    Channel channel = new Channel();
    channel.setIdentifier(identifier);
    channel.setName(name);
    channel.setUrl(url);
    channel.setSlug(website_slug);
    channel.setIvwCode(ivw_code);
    channel.setCompanionZoneId(companion_zone_id);
    channel.setChannelZoneId(channel_zone_id);
    // Null checks let toChannel run without a prior validation; a missing array leaves that image
    // list unset on the Channel.
    if (cover != null) {
      RemoteImageList coverList = convertChannelImagesApiData(cover);
      channel.setCover(coverList);
    }

    if (logo != null) {
      RemoteImageList logoList = convertChannelImagesApiData(logo);
      channel.setLogo(logoList);
    }

    return channel;
  }

  /**
   * Images are added in array order, one RemoteImage for each entry.
   */
  private RemoteImageList convertChannelImagesApiData(ChannelImageApiData[] channelList) {
    RemoteImageList remoteImageList = new RemoteImageList();
    for (ChannelImageApiData channelImage : channelList) {
      remoteImageList.add(channelImage.toChannelImage());
    }

    return remoteImageList;
  }
}
