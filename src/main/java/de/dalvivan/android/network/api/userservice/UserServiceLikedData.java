/*
 * One liked-songs entry as a key/value pair, filled in by Gson from the service's response rather
 * than set in code.
 */
package de.dalvivan.android.network.api.userservice;

public class UserServiceLikedData {

    private String datakey;
    private String datavalue;

    UserServiceLikedData() { }

    public String getDatakey() {
        return datakey;
    }

    public String getDatavalue() {
        return datavalue;
    }

    @Override
    public String toString() {
        // The first separator follows the opening brace directly.
        return "UserServiceLikedData{" +
                ", datakey='" + datakey + '\'' +
                ", datavalue='" + datavalue + '\'' +
                '}';
    }
}
