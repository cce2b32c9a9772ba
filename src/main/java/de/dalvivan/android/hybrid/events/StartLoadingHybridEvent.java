package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.utils.EventBase;

/**
 * Published when a hybrid page starts loading, with its URL.
 */
public class StartLoadingHybridEvent extends EventBase {
    public final String url;

    public StartLoadingHybridEvent(String url){
        this.url = url;
    }
}
