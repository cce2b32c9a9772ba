/*
 * Event posted on the event bus after each like or unlike attempt, naming the song by masterId.
 * The three-argument constructor is used on failure and leaves the data empty. The other
 * constructor stores the single entry from the response body as a one-element list.
 */
package de.dalvivan.android.network.api.userservice;

import de.dalvivan.android.utils.EventBase;

import java.util.ArrayList;
import java.util.List;

public class UserServiceResponseEvent extends EventBase {

    public enum RequestType {
        LIKE,
        UNLIKE,
    }

    @Override public String toString() {
        return "UserServiceResponseEvent{" +
                "success=" + success +
                ", data=" + data +
                ", type=" + type +
                '}';
    }

    /**
     * Listeners use the masterId to match the event to the song whose like changed.
     */
    public final String masterId;

    private final boolean success;
    private final List<UserServiceLikedData> data;
    private final RequestType type;

    UserServiceResponseEvent(String masterId, RequestType type, boolean success) {
        this.success = success;
        data = new ArrayList<>();
        this.type = type;
        this.masterId = masterId;
    }

    /**
     * The entry is added as it is, so a null body entry turns into a list holding one null
     * element.
     */
    UserServiceResponseEvent(String masterId, RequestType type, boolean success, UserServiceLikedData data) {
        this.success = success;
        this.data = new ArrayList<>();
        this.data.add(data);
        this.type = type;
        this.masterId = masterId;
    }

    public List<UserServiceLikedData> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public RequestType getType() {
        return type;
    }

}
