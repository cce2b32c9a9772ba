package de.dalvivan.android.channels;

import de.dalvivan.android.utils.EventBase;

public class ChannelListUpdatedEvent extends EventBase{

    /**CONSTRUCTOR is provided to restrict instantiation from non channel package.
     * Do not provide details in this  event, classes should ask the channelController for the channels
     */
    ChannelListUpdatedEvent() {

    }
}
