package de.dalvivan.android.profile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.MainActivity;
import de.dalvivan.android.R;
import de.dalvivan.android.navigation.NavigationItemDescriptor;
import de.dalvivan.android.navigation.NavigationItemSelectedEvent;
import de.dalvivan.android.network.Await;
import de.dalvivan.android.network.SignInHost;
import de.dalvivan.android.network.WithSignInHost;
import de.dalvivan.android.network.oauth.AuthenticationController;
import de.dalvivan.android.utils.EventBusImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest extends WithSignInHost {

  /** The profile shows the user from users/me and its rows; logging out there ends the session. */
  @Test
  public void profileShowsTheUserAndLogsOut() throws Exception {
    ActivityController<MainActivity> main = SignInHost.mainScreenSignedIn("anna.listener");

    EventBusImpl.post(new NavigationItemSelectedEvent(NavigationItemDescriptor.PROFILE_LOGGED_IN));
    TextView userName = main.get().findViewById(R.id.layout_profile_username);
    Await.until("the user name", () -> "anna.listener".contentEquals(userName.getText()));
    ListView rows = main.get().findViewById(R.id.layout_profile_list);
    assertEquals(3, rows.getAdapter().getCount());

    RecyclerView drawer = main.get().findViewById(R.id.navigation_items_list);
    int drawerEntries = drawer.getAdapter().getItemCount();
    main.get().findViewById(R.id.layout_profile_logout).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Await.until("logout", () -> !AuthenticationController.getInstance().isLoggedIn());
    assertEquals("the drawer without its logout entry", drawerEntries - 1, drawer.getAdapter().getItemCount());
    main.pause().stop().destroy();
  }
}
