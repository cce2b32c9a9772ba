package de.dalvivan.android.channels;

import android.content.Context;

import de.dalvivan.android.Application;
import de.dalvivan.android.R;
import de.dalvivan.android.channels.api.ChannelListResponse;
import de.dalvivan.android.network.misc.ConnectivityChangedEvent;
import de.dalvivan.android.network.misc.HttpStatusTracking;
import de.dalvivan.android.network.tbo.TboServiceImpl;
import de.dalvivan.android.player.service.PlaybackController;
import de.dalvivan.android.settings.user.UserSettings;
import de.dalvivan.android.utils.ConstantsApplication;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Controller is used to access the List of Channels.
 * Also this class handles the logic of updating the list of channels.
 *
 * {@link ChannelsLoadedCallback} methods:
 * {@link #onChannelsLoaded(List)}
 * {@link #onChannelsLoadingError(Throwable)}
 *
 */
public class ChannelController implements ChannelsFetchedCallback, ChannelsLoadedCallback {


    private List<Channel> channels = new ArrayList<>();
    private Context context;
    private Channel currentChannel;

    private static ChannelController instance = new ChannelController();

    private Call<ChannelListResponse> channelListCall;

    public static ChannelController getInstance() {
        return instance;
    }

    /**
     * This method must be called externally to initialize it.
     *
     * loads channels from userSettings if any are saved,
     * if still no channels available, loads preset channels from asset directory,
     * then requests the latest channels from remote via {@link #requestRemoteUpdate()}
     */
    public static void init(Context context) {
        instance.doInit(context);
    }


    /**Cannot be instantiated */
    private ChannelController() {
    }

    private void doInit(Context context) {
        this.context = context;
        // Presets are used only when the saved list is empty or any saved channel is invalid; the
        // remote request is made in either case.
        boolean success = tryLoadFromUserSettings();
        if (!success) {
            onChannelsFetched(ChannelPresets.getChannels());
        }
        requestRemoteUpdate();
    }

    public Channel getSimulcast() {
        String simulcastIdentifier = Application.getApplication().getString(R.string.api_station);
        for (Channel c : getChannels()) {
            // Throws NullPointerException if any channel has a null identifier.
            if (c.getIdentifier().equals(simulcastIdentifier)) {
                return c;
            }
        }
        //if not found, print all known channels
        for (Channel c : getChannels()) {
            Timber.w("No simulcast: %s", c);
        }

        // Returns null when the simulcast is missing, and callers such as getCurrentChannel pass
        // that on.
        ExceptionUtils.logAndSend(new Exception("Simulcast not found in channel list"));
        return null;
    }

    /**
     * list will not be null, but might be empty
     */
    public List<Channel> getChannels() {
        return channels;
    }


    private boolean tryLoadFromUserSettings() {
        List<Channel> channelsFromSettings = UserSettings.getInstance().getChannels(context);
        boolean allValid = true;
        for (Channel channel : channelsFromSettings) {
            if (!channel.isValid()) {
                allValid = false;
            }
        }
        // One invalid channel discards the whole saved list, not just that entry.
        if (!allValid) {
            return false;
        } else if (channelsFromSettings.size() > 0) {
            Timber.v(false, "tryLoadFromUserSettings() - result: %d", channelsFromSettings.size());
            this.channels = channelsFromSettings;
            return true;
        } else {
            Timber.v(false, "tryLoadFromUserSettings() - empty, no channels in UserSettings (first start)");
            return false;
        }
    }

    @Override
    public void onChannelsLoaded(List<Channel> channels) {
        Timber.v(false, "onChannelsLoaded(size == %d)", channels.size());
        setChannels(channels);
    }

    @Override
    public void onChannelsLoadingError(Throwable e) {
        Timber.w(false, "onChannelsLoadingError()");
        // A loading error is fatal only when no channels are held at all.
        if (getChannels().size() == 0) {
            //this channel list is empty, we can't recover
            throw new RuntimeException("Error during channel asset loading, will not be able to recover");
        }
    }

    @Override
    public void onChannelsFetched(List<Channel> channels) {
        Timber.v(false, "onChannelsFetched(size == %d)", channels.size());
        setChannels(channels);

    }

    @Override
    public void onChannelsFetchingError(Throwable e) {
        // IOExceptions such as timeouts or no connection are only logged; every other error is
        // reported.
        if (e instanceof IOException) {
            //no connection, timeout, etc
            Timber.w(false, "onChannelsFetchingError() " + e);
        } else {
            ExceptionUtils.logAndSend(e);
        }
    }

    private void setChannels(List<Channel> channelList) {
        Timber.v(false, "setChannels (size = %d)", channelList.size());
        // The rock variant drops the simulcast channel before merging, so it never enters the
        // list.
        if (ConstantsApplication.isRock()) {
            channelList = removeAbySimulcast(channelList);
        }
        // Deleting before merging means updateOrInsertChannels only sorts channels that are in the
        // fresh list, so every lookup in positions finds an entry.
        removeOutdatedChannels(channelList);
        updateOrInsertChannels(channelList);

        //channels may have changed, therefore we need to save the list again to UserSettings
        UserSettings.getInstance().setChannels(context, channels);
        EventBusImpl.postSticky(new ChannelListUpdatedEvent());
    }

    private void removeOutdatedChannels(List<Channel> freshChannelList) {
        Timber.v(false, "removeOutdatedChannels");
        List<Channel> needToDelete = new ArrayList<>();
        //collect every known channel that is missing from the fresh channel list
        for (Channel channel : channels) {
            if (!freshChannelList.contains(channel)) {
                Timber.v(false, "channel %s outdated; marked for deletion", channel.getIdentifier());
                needToDelete.add(channel);
            }
        }
        Timber.v(false, "%d channels marked for deletion", needToDelete.size());
        this.channels.removeAll(needToDelete);
    }

    private void updateOrInsertChannels(List<Channel> orderedChannelList) {
        try {
            //update existing channels, add new ones
            Timber.v(false, "updateOrInsertChannels() | adding");
            for (Channel channel : orderedChannelList) {
                if (channels.contains(channel)) {
                    // Existing objects are updated in place rather than replaced, so held
                    // references such as currentChannel stay valid.
                    channels.get(channels.indexOf(channel)).update(channel);
                } else {
                    Timber.v(false, "added channel %s", channel.getIdentifier());
                    channels.add(channel);
                }
            }
            //sort list in the same way the source api list is ordered
            Timber.v(false, "updateOrInsertChannels() | sorting");

            final Map<String, Integer> positions = new HashMap<String, Integer>();
            int counter = 0;
            for (Channel channel : orderedChannelList) {
                positions.put(channel.getIdentifier(), counter++);
            }
            // Subtracting positions is safe because indices are small and non-negative. Example:
            // positions 3 and 1 give 2, so the second channel sorts first.
            Collections.sort(channels, (o1, o2) ->
                    positions.get(o1.getIdentifier()) - positions.get(o2.getIdentifier()));
        }
        catch (Exception e)
        {
            ExceptionUtils.logAndSend(e);
        }
    }

    /**
     * removes the Aby simulcast channel from the given list, if it is present.
     *
     * @return List without the Aby simulcast
     */
    private List<Channel> removeAbySimulcast(List<Channel> channelList) {
        int simulcastPosition = -1;
        for (int i = 0; i < channelList.size(); ++i) {
            // Only the first match is removed, and the caller's list is changed in place.
            if (channelList.get(i).getIdentifier().equals(Application.getApplication().getString(R.string.identifier_simulcast_aby))) {
                simulcastPosition = i;
                break;
            }
        }
        if (simulcastPosition >= 0) {
            Timber.d(false, "removeAbySimulcast() | found at %d", simulcastPosition);
            channelList.remove(simulcastPosition);
        }
        return channelList;
    }

    /**
     * call this every time the App comes to a foreground state
     * this will fetch the latest channels from remote
     */
    public void onAppForeground() {
        Timber.v(false, "onAppForeground()");
        requestRemoteUpdate();
    }


    public void onConnectivityChanged(ConnectivityChangedEvent e) {
        Timber.d(false, "onConnectivityChanged()");
        if (e.isConnected) {
            requestRemoteUpdate();
        }
    }

    /**
     * call this method if you need to force the request for the latest version of channel list
     */
    private void requestRemoteUpdate() {
        Timber.v(false, "requestRemoteUpdate()");
        requestChannelListUpdate(this);
    }

    public Channel tryGetAutoPlayChannel() {
        String lastChannelIdentifier = UserSettings.getInstance().getLastChannelId(context);
        Timber.d(false, "tryGetAutoPlayChannel() lastChannelId == %s", lastChannelIdentifier);

        // An empty list returns null; null is also returned when the saved id matches no channel.
        if (channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getIdentifier().equals(lastChannelIdentifier)) {
                    return channel;
                }
            }
        } else {
            Timber.w(false, "channels.size() should never be 0");
        }
        return null;
    }

    /**
     * call this method to set the current channel to be played.
     * sends a {@link ChannelUpdateEvent}
     */
    public void setCurrentChannel(Channel channelToSet) {
        if (channelToSet == null) {
            ExceptionUtils.logAndSend(new IllegalArgumentException("channelToSet == null"));
            return;
        }
        Timber.v(false, "setCurrentChannel(%s)", channelToSet);
        currentChannel = channelToSet;
        UserSettings.getInstance().setLastChannelId(context, currentChannel.getIdentifier());
        EventBusImpl.postSticky(new ChannelUpdateEvent());
    }


    public Channel getCurrentChannel() {
        // Lazily defaults to the simulcast. If none is found, the null is rejected and
        // currentChannel stays null.
        if (currentChannel == null) setCurrentChannel(getSimulcast());
        return currentChannel;
    }

    /**
     * @return True this channel is the current channel
     */
    public boolean isCurrentChannel(Channel channelToCheck) {
        if (channelToCheck == null) {
            return false;
        } else {
            Channel current = getCurrentChannel();
            return current != null && current.getIdentifier().equals(channelToCheck.getIdentifier());
        }
    }

    /**
     * @return True if the channel currently in use is the simulcast channel
     */
    public boolean isCurrentChannelSimulcast() {
        return isCurrentChannel(getSimulcast());
    }

    /**
     * order of channels is important in some places (channel carousel, next/previous channel)
     * do not use return value for anything but those current channel specific places.
     * the list is kept in the order of the fetched channel list, see {@link #onChannelsFetched(List)}
     *
     * @return 0 if channel isn't found and otherwise the position (could return 0 if index is right)
     */
    public int getChannelPosition(Channel channel) {
        int position;
        if (channels.contains(channel)) {
            position = channels.indexOf(channel);
            Timber.v(false, "found channel at position %d,", position);
        } else {
            // A channel that is not found maps to 0, so next from an unknown channel selects index
            // 1.
            position = 0;
            Timber.v(false, "channel not found, default position to 0");
        }
        return position;
    }

    public void onSkipToNext() {
        int nextPosition = adjustChannelPosition(1);
        selectChannelAtPosition(nextPosition);
    }

    public void onSkipToPrevious() {
        int previousPosition = adjustChannelPosition(-1);
        selectChannelAtPosition(previousPosition);
    }

    private int adjustChannelPosition(int delta) {
        int channelCount = channels.size();
        int currentChannelPosition = getChannelPosition(currentChannel);
        int newChannelPosition = currentChannelPosition + delta;
        Timber.v(false, "adjustChannelPosition (current = %d, adjustBy = %d, channel size = %d)", currentChannelPosition, delta, channelCount);
        // Wraps at both ends. Example: with 5 channels, next from 4 gives 0 and previous from 0
        // gives 4.
        if (newChannelPosition >= channelCount) {
            newChannelPosition = 0;
        } else if (newChannelPosition < 0) {
            newChannelPosition = channelCount - 1;
        }
        Timber.v(false, "adjusted position to %d", newChannelPosition);

        return newChannelPosition;
    }

    private void selectChannelAtPosition(int position) {
        // Throws IndexOutOfBoundsException when the list is empty.
        Channel channel = channels.get(position);
        Timber.v(false, "selectChannelAtPosition %d (id = %s, name = %s)", position, channel.getIdentifier(), channel.getName());

        PlaybackController.getInstance().channelFocusInCarousel(channel);
    }

    private void requestChannelListUpdate(final ChannelsFetchedCallback callback) {
        // A request that is pending (not cancelled and not yet executed) suppresses new ones, so
        // at most one is in flight.
        if (channelListCall != null && !channelListCall.isCanceled() && !channelListCall.isExecuted()) {
            Timber.v(false, "channelListCall pending, aborting requestChannelListUpdate()");
            return;
        } else {
            Timber.d(false, "requestChannelListUpdate() %s", TboServiceImpl.getInstance().getChannelUrl(context));
        }
        channelListCall = TboServiceImpl.getInstance().getChannels();

        channelListCall.enqueue(new Callback<ChannelListResponse>() {
            @Override
            public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {
                Timber.v(false, "onResponse()", response);
                if (response.isSuccessful()) {
                    // An empty result is treated as an error, so the current list is never
                    // replaced by an empty one.
                    ArrayList<Channel> channelList = response.body().createChannelList();
                    Timber.d(false, "onResponse() | channelList.size() == %s", channelList.size());
                    if (channelList.size() > 0) {
                        callback.onChannelsFetched(channelList);
                    } else {
                        callback.onChannelsFetchingError(new IllegalStateException("channelList.size() == 0" + response.message()));
                    }
                } else {
                    //use HttpStatusTracking to track url and response code
                    Timber.e("response: %s", response);
                    HttpStatusTracking.trackHttpStatus("tbo_service", response.code(), call.request().url().toString());
                }
                // Clearing the field lets the next request start.
                channelListCall = null;
            }

            @Override
            public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                ExceptionUtils.sendIfNotIO(t);
                channelListCall = null;
                callback.onChannelsFetchingError(t);
            }
        });
    }
}
