package de.dalvivan.android.host;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import de.dalvivan.android.Application;

/**
 * The app's own Application, started the way Android starts it: the content providers of the manifest
 * (FirebaseInitProvider among them) are created before Application.onCreate. Robolectric creates them
 * only when first queried, so the host does this step here (robolectric.properties names this class).
 */
public class HostApplication extends Application {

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
        super.onCreate();
    }
}
