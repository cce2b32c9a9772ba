package de.dalvivan.android.utils.ghostview;

import de.dalvivan.android.hybrid.events.ErrorLoadingHybridEvent;

/** The page that failed to load, kept so that a retry loads it again. */
public class HybridError {

    private final String url;
    private final String errorText;

    public HybridError(ErrorLoadingHybridEvent event) {
        this.url = event.url;
        this.errorText = event.getErrorText();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return errorText;
    }
}
