package de.dalvivan.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import de.dalvivan.android.Application;
import de.dalvivan.android.player.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's own Application, started the way Android starts it (robolectric.properties names this class):
 * - the content providers of the manifest (FirebaseInitProvider among them) are created before onCreate;
 *   Robolectric creates them only when first queried;
 * - the service that onCreate binds (MusicService) is created and its binder handed to the binds, as the
 *   system does; Robolectric answers a bind with no binder unless told the binder when the bind is made.
 */
public class HostApplication extends Application {

    private static ServiceController<MusicService> musicService;

    /** The MusicService that the app's binds reach. */
    public static MusicService musicService() {
        return musicService.get();
    }

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo providerInfo : info.providers) {
                    ContentProvider provider = (ContentProvider) Class.forName(providerInfo.name).getDeclaredConstructor().newInstance();
                    provider.attachInfo(this, providerInfo);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("could not start the manifest's content providers", e);
        }
        musicService = Robolectric.buildService(MusicService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, MusicService.class),
                new ComponentName(this, MusicService.class), musicService.get().onBind(null));
        super.onCreate();
        musicService.create();
    }
}
