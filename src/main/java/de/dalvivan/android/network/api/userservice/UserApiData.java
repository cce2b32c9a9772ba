/*
 * Gson target for a user service reply: a success flag and an optional data object that becomes a
 * UserData. @Expose marks each field for Gson setups that handle only exposed fields.
 */
package de.dalvivan.android.network.api.userservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import de.dalvivan.android.profile.UserData;

public class UserApiData {

    @Expose
    @SerializedName("success")
    private boolean isSuccessful;

    @Expose
    @SerializedName("data")
    private UserDataJson userDataJson;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    /**
     * Returns null when the reply had no data object, so callers must check for null even when
     * isSuccessful is true.
     */
    public UserData buildUserData() {
        if (userDataJson != null) {
            return userDataJson.buildFromUserDataJson();
        }
        return null;
    }

    /**
     * JSON keys username and avatar map to userName and avatarUrl; uid keeps its name.
     */
    private class UserDataJson {

        @Expose
        private String uid;

        @Expose
        @SerializedName("username")
        private String userName;

        @Expose
        @SerializedName("avatar")
        private String avatarUrl;

        private UserData buildFromUserDataJson() {
            return new UserData(uid, userName, avatarUrl);
        }

    }
}
