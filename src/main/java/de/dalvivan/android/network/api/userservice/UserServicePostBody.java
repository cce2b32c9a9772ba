/*
 * JSON body for a like change, in which Gson writes datakey, datavalue and the boolean under the
 * key "public". UserService sends the masterId as the key and "1" or "0" as the value.
 */
package de.dalvivan.android.network.api.userservice;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserServicePostBody {

    private String datakey;
    private String datavalue;

    @SerializedName("public")
    private boolean isPublic;

    UserServicePostBody(String datakey, String datavalue, boolean isPublic) {
        this.datakey = datakey;
        this.datavalue = datavalue;
        this.isPublic = isPublic;
    }

    public String getDatakey() {
        return datakey;
    }

    public String getDatavalue() {
        return datavalue;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public String toString() {
        // Returns the same JSON that Gson builds for the request body.
        return new Gson().toJson(this);
    }
}
