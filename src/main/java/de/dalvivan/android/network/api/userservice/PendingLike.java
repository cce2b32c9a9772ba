package de.dalvivan.android.network.api.userservice;

/**
 * Immutable value that pairs a master ID with a like flag; both fields are public and final.
 */
public class PendingLike {

    public final String masterId;

    public final boolean isLike;

    public PendingLike(String masterId, boolean isLike) {
        this.masterId = masterId;
        this.isLike = isLike;
    }

}
