package de.dalvivan.android.channels;

import de.dalvivan.android.utils.EventBase;

public class ChannelUpdateEvent extends EventBase{

    /**CONSTRUCTOR is provided to restrict instantiation from non channel package.
     * Do not provide details in this update event, classes should ask the channelController for the current channel*/
    ChannelUpdateEvent() {

    }




}
