/*
 * Receives a loaded channel list, or the error that stopped loading.
 */
package de.dalvivan.android.channels;

import java.util.List;

interface ChannelsLoadedCallback {


    void onChannelsLoaded(List<Channel> channels);

    void onChannelsLoadingError(Throwable e);
}
