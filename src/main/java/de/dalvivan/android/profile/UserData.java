package de.dalvivan.android.profile;

/**
 * The signed-in user as the user service describes it (users/me): id, name and avatar URL.
 */
public class UserData {
  private final String uid;
  private final String userName;
  private final String avatarUrl;

  public UserData(String uid, String userName, String avatarUrl) {
    this.uid = uid;
    this.userName = userName;
    this.avatarUrl = avatarUrl;
  }

  public String getUserName() {
    return userName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }
}
