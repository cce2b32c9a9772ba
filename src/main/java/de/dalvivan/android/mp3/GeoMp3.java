package de.dalvivan.android.mp3;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import de.dalvivan.android.R;
import de.dalvivan.android.hotbuttons.HotButtonType;
import de.dalvivan.android.utils.Timber;
import de.dalvivan.android.utils.permissions.PermissionUtils;

/**
 * An Mp3 whose file is made for the device's location: before it starts, the location permission
 * must be granted, else the click asks for it.
 */
public class GeoMp3 extends Mp3 {

    /**
     * Tells in which states a click must first check the location prerequisites.
     */
    public interface GeoPrerequisitesCheck {
        boolean isCheckRequired();
    }

    GeoMp3(HotButtonType type, Mp3Factory factory, Mp3Settings settings) {
        super(type, factory, settings);
    }

    @Override
    public void onButtonClick(Context context, HotbuttonVersion version) {
        if (getMp3State().isCheckRequired() && !PermissionUtils.hasGrantedLocationPermission(context)) {
            Timber.i(false, "%s.onButtonClick() | no location permission", type);
            if (context instanceof Activity) {
                PermissionUtils.requestLocationPermission((Activity) context);
            } else {
                showNoLocationFoundToast(context);
            }
            return;
        }
        super.onButtonClick(context, version);
    }

    public static void showNoLocationFoundToast(Context context) {
        Toast.makeText(context, R.string.hotbutton_error_location_message, Toast.LENGTH_LONG).show();
    }
}
