/*
 * An event for a hybrid page that failed to load. Only the URL is public; the code and description
 * are exposed through getErrorText.
 */
package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.utils.EventBase;

public class ErrorLoadingHybridEvent extends EventBase {
    public final String url;
    private final int errorCode;
    private final String description;

    public ErrorLoadingHybridEvent(String url, int errorCode, String description){
        this.url = url;
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * For example, url "x", code 404 and description "y" give "x | 404 | y".
     */
    public String getErrorText(){
        return url + " | " + errorCode + " | " + description;
    }
}
