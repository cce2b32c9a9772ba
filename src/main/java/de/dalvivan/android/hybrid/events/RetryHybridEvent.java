/*
 * An event that asks for a hybrid page to be reloaded, keeping only the URL taken from the error.
 */
package de.dalvivan.android.hybrid.events;

import de.dalvivan.android.utils.EventBase;
import de.dalvivan.android.utils.ghostview.HybridError;

public class RetryHybridEvent extends EventBase {
    public final String url;

    public RetryHybridEvent(HybridError hybridError) {
        url = hybridError.getUrl();
    }
}
