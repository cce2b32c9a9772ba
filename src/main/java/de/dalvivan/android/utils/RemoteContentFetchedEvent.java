package de.dalvivan.android.utils;

/**
 * this event is used to communicate asynchronous events related to remote fetching.
 */
public abstract class RemoteContentFetchedEvent extends EventBase {
}
