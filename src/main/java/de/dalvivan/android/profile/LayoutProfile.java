/*
 * Frame layout that represents the profile screen in the app's layout system, supplying its
 * identifier, a localized title and view tracking.
 */
package de.dalvivan.android.profile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.dalvivan.android.R;
import de.dalvivan.android.content.Layout;
import de.dalvivan.android.content.LayoutIdentifier;
import de.dalvivan.android.tracking.Screen;
import de.dalvivan.android.tracking.Tracking;
import de.dalvivan.android.utils.ExceptionUtils;

public class LayoutProfile extends FrameLayout implements Layout {
  public LayoutProfile(Context context) {
    super(context);
  }

  public LayoutProfile(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LayoutProfile(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void trackViewStarted() {
    // Tracking needs an Activity; with any other context no view is tracked, and an error is
    // logged and sent instead.
    if (getContext() instanceof Activity) {
      Tracking.getInstance().trackView((Activity) getContext(), Screen.PROFILE, null);
    } else {
      ExceptionUtils.logAndSend("ViewTracking Error - View Context != Activity");
    }
  }

  @Override
  public LayoutIdentifier getIdentifier() {
    return LayoutIdentifier.PROFILE;
  }

  @Override
  public String getTitle() {
    // The title is read from resources on each call, so it follows the current configuration.
    return getContext().getString(R.string.profile_account);
  }
}
