/*
 * Receives the outcome of a remote request: a non-empty channel list or the failure.
 */
package de.dalvivan.android.channels;

import java.util.List;

interface ChannelsFetchedCallback {

    void onChannelsFetched(List<Channel> channels);

    void onChannelsFetchingError(Throwable e);
}
