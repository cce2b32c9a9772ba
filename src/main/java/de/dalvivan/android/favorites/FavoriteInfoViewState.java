package de.dalvivan.android.favorites;

import de.dalvivan.android.R;

/**
 * What the favorites info view says when there is no list to show: icon, title, subtitle and the
 * button's word.
 */
public enum FavoriteInfoViewState {
  NOT_LOGGED_IN(R.drawable.ic_profile_logged_out, R.string.favorites_info_not_logged_in_title,
      R.string.favorites_info_not_logged_in_subtitle, R.string.favorites_info_not_logged_in_button),
  EMPTY(R.drawable.ic_like_unfilled, R.string.favorites_info_empty_title,
      R.string.favorites_info_empty_subtitle, R.string.favorites_info_empty_button);

  final int iconId;
  final int titleId;
  final int subtitleId;
  final int buttonId;

  FavoriteInfoViewState(int iconId, int titleId, int subtitleId, int buttonId) {
    this.iconId = iconId;
    this.titleId = titleId;
    this.subtitleId = subtitleId;
    this.buttonId = buttonId;
  }
}
