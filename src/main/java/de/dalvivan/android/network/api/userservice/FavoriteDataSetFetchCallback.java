/*
 * Receives the outcome of a liked-data fetch: the list on success, or the throwable on error.
 */
package de.dalvivan.android.network.api.userservice;

import java.util.List;

public interface FavoriteDataSetFetchCallback {

    void onSuccess(List<UserServiceLikedData> dataSets);

    void onError(Throwable throwable);

}
