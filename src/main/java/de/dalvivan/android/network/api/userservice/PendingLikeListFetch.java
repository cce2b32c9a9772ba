package de.dalvivan.android.network.api.userservice;

/**
 * Immutable holder of one long since value; the field is public and final.
 */
public class PendingLikeListFetch {

    public final long since;

    public PendingLikeListFetch(long since) {
        this.since = since;
    }

}
