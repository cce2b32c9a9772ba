/*
 * Sections of the profile page, each tied to a string resource that holds its title.
 */
package de.dalvivan.android.profile;

import de.dalvivan.android.R;

import java.util.ArrayList;
import java.util.List;

public enum ProfilePageSection {
  ACCOUNT_DETAILS(R.string.profile_edit),
  WEATHER_PERSONALIZATION(R.string.profile_weather),
  TRAFFIC_PERSONALIZATION(R.string.profile_traffic),
  FAVORITES(R.string.profile_favorites),
  SETTINGS(R.string.profile_settings);

  private int titleId;

  ProfilePageSection(int titleId) {
    this.titleId = titleId;
  }

  int getTitleId() {
    return titleId;
  }

  /**
   * Returns a new list of the sections that are shown, in display order: account details,
   * favorites, settings. Weather and traffic personalization are not included.
   */
  static List<ProfilePageSection> getSections() {
    List<ProfilePageSection> sections = new ArrayList<>();
    sections.add(ACCOUNT_DETAILS);
    sections.add(FAVORITES);
    sections.add(SETTINGS);

    return sections;
  }
}
