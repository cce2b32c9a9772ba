package de.dalvivan.android.network.api.userservice;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's liked-song records. Filled by Gson; a missing "data" reads as an empty page.
 */
public class RequestLikedSongsResponse {

    private List<UserServiceLikedData> data;

    public List<UserServiceLikedData> getData() {
        return data != null ? data : new ArrayList<UserServiceLikedData>();
    }
}
