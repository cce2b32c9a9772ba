/*
 * An event that carries the URL and the page title of a hybrid page that finished loading.
 */
package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.utils.EventBase;

public class FinishLoadingHybridEvent extends EventBase {
    public final String pageTitle;
    public final String url;

    public FinishLoadingHybridEvent(String url, String pageTitle){
        this.pageTitle = pageTitle;
        this.url = url;
    }
}
