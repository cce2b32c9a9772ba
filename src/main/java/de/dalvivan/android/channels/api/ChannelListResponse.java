/*
 * The top-level parsed response holding the channel array. It validates every entry and builds the
 * list of Channel objects from them.
 */
package de.dalvivan.android.channels.api;

import de.dalvivan.android.channels.Channel;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

public class ChannelListResponse {
  public ChannelApiData[] channels;

  public boolean isDataValid() {
    if (channels == null) {
      ExceptionUtils.logAndSend("channels == null | no data found");
      return false;
    }
    if (channels.length < 1) {
      ExceptionUtils.logAndSend("channels.length | no data found");
      return false;
    }
    boolean dataValid = true;
    // Every entry is checked without stopping, so each one logs its problems and gets its
    // companion zone id filled in.
    for (ChannelApiData ChannelApiData : channels) {
      if (!ChannelApiData.isDataValid()) {
        dataValid = false;
      }
    }

    return dataValid;
  }

  public ArrayList<Channel> createChannelList() {
    // A single invalid entry discards the whole response: a null array, an empty one or any bad
    // channel all give an empty list.
    if (!isDataValid()) {
      Timber.e("createChannelList() | isDataValid() == false");
      return new ArrayList<>();
    }
    ArrayList<Channel> channelList = new ArrayList<>(channels.length);
    for (ChannelApiData ChannelApiData : channels) {
      Channel channel = ChannelApiData.toChannel();
      channelList.add(channel);
    }
    return channelList;
  }

}
