/*
 * Requests the current user's data from UserService and passes the built UserData to the callback.
 * Only a successful response with a body that yields non-null UserData reaches the callback. Every
 * other outcome, including network failure, is only logged, so the callback is never told about
 * errors.
 */
package de.dalvivan.android.profile;

import de.dalvivan.android.network.api.userservice.UserApiData;
import de.dalvivan.android.network.api.userservice.UserService;
import de.dalvivan.android.utils.Timber;

import retrofit2.Call;
import retrofit2.Response;

class ProfileDataController {
  private Callback callback;
  private Call<UserApiData> call;

  ProfileDataController(Callback callback) {
    this.callback = callback;
  }

  void requestUserData() {
    // Each call stores a new Call in the field, and the request runs asynchronously via enqueue.
    call = UserService.getInstance().requestCurrentUserData();
    call.enqueue(new retrofit2.Callback<UserApiData>() {
      @Override
      public void onResponse(Call<UserApiData> call, Response<UserApiData> response) {
        // isSuccessful covers HTTP 2xx only; a 2xx response with an empty body is logged like a
        // failure.
        if (response.isSuccessful() && response.body() != null) {
          UserData userData = response.body().buildUserData();
          if(userData != null) {
            callback.onDataLoaded(userData);
          }else{
            Timber.w(false, "onReponse() | userData == null");
          }
        } else {
          Timber.w(false,
              "onResponse | request not successful (http status %d, response body: %s), create logged out user",
              response.code(), response.body());
        }
      }

      @Override
      public void onFailure(Call<UserApiData> call, Throwable t) {
        Timber.e(t);
      }


    });
  }

  interface Callback {
    void onDataLoaded(UserData userData);
  }
}
