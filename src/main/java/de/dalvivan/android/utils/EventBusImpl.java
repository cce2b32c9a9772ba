/*
 * Static wrapper around the default greenrobot EventBus that adds verbose logging. It registers an
 * error logger once, on the first register call.
 */
package de.dalvivan.android.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusImpl {

	private static EventBusErrorLogger errorLogger;
	
	public static void post(EventBase eventBase) {
		Timber.v(ConstantsLog.EVENT_BUS, "post(%1s)", eventBase);

		EventBus.getDefault().post(eventBase);
	}
	public static void postSticky(EventBase eventBase) {
		Timber.v(ConstantsLog.EVENT_BUS, "postSticky(%1s)", eventBase);
		EventBus.getDefault().postSticky(eventBase);
	}
	public static void removeStickyEvent(EventBase eventBase) {
		Timber.v(ConstantsLog.EVENT_BUS, "removeStickyEvent(%1s)", eventBase);
		EventBus.getDefault().removeStickyEvent(eventBase);
	}
	public static<T extends EventBase> T getStickyEvent(Class<T> c) {
		return EventBus.getDefault().getStickyEvent(c);
	}
	public static void register(Object subscriber) {
		// On the first register call the error logger is created and registered through this same
		// method. The nested call sees a non-null field, so it does not recurse again.
		if (EventBusImpl.errorLogger == null) {
			EventBusImpl.errorLogger = new EventBusErrorLogger();
			register(EventBusImpl.errorLogger);
		}
		// Skips subscribers that are already registered, since greenrobot throws when the same
		// subscriber registers twice.
		if (! isRegistered(subscriber)) {
			Timber.v(ConstantsLog.EVENT_BUS, "EventBus - Register %1s", subscriber);
			EventBus.getDefault().register(subscriber);
		}
	}
	public static void unregister(Object subscriber) {
		Timber.v(ConstantsLog.EVENT_BUS, "EventBus - Unregister %1s", subscriber.getClass().getSimpleName());
		EventBus.getDefault().unregister(subscriber);
	}
	public static boolean isRegistered(Object subscriber) {
		if (EventBus.getDefault().isRegistered(subscriber)) {
			return true;
		}
		return false;
	}

}
