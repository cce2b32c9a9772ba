/*
 * Subscriber for greenrobot's SubscriberExceptionEvent, which the bus posts when a subscriber
 * throws. It logs the event and its throwable. EventBusImpl registers one instance.
 */
package de.dalvivan.android.utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

public class EventBusErrorLogger {
    @SuppressWarnings("unused")
    // via annotated method to demand subscriber for event
    @Subscribe
    public void onError(SubscriberExceptionEvent subscriberExceptionEvent) {
        Timber.e("onError() | subscriberExceptionEvent == %s", subscriberExceptionEvent);
        Timber.e(subscriberExceptionEvent.throwable);
    }
}
