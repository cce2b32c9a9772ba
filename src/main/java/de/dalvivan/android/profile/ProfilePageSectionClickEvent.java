/*
 * Bus event carrying the profile section whose row was clicked; only code in this package can
 * create it.
 */
package de.dalvivan.android.profile;

import de.dalvivan.android.utils.EventBase;

public class ProfilePageSectionClickEvent extends EventBase {
  private ProfilePageSection section;

  ProfilePageSectionClickEvent(ProfilePageSection section) {
    this.section = section;
  }

  public ProfilePageSection getSection() {
    return section;
  }
}
