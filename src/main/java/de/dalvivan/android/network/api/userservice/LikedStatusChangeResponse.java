package de.dalvivan.android.network.api.userservice;

/**
 * Answer to a like or unlike: the success flag and the record the service stored. Filled by Gson.
 */
public class LikedStatusChangeResponse {

    private boolean success;
    private UserServiceLikedData data;

    public boolean isSuccess() {
        return success;
    }

    public UserServiceLikedData getData() {
        return data;
    }
}
