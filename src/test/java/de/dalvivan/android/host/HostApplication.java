package de.dalvivan.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaFormat;
import android.view.animation.AnimationUtils;

import de.dalvivan.android.Application;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.Cache;
import org.greenrobot.eventbus.EventBus;
import de.dalvivan.android.player.service.MusicService;
import de.dalvivan.android.wdw.sdk.WdwAndroidService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The app's own Application, started the way Android starts it (robolectric.properties names this class):
 * - the content providers of the manifest (FirebaseInitProvider among them) are created before onCreate;
 *   Robolectric creates them only when first queried;
 * - the services that the app binds (MusicService at start, WdwAndroidService when the wrong-way-driver warning
 *   is switched on) are created and their binders handed to the binds, as the system does; Robolectric answers
 *   a bind with no binder unless told the binder when the bind is made;
 * - the device's decoder for raw PCM (the backend's streams are WAV PCM), Robolectric's codec copying input to
 *   output; Robolectric has no decoder, and drops the ones registered at the end of each test;
 * - each start is a new process: Robolectric keeps one class loader and main thread for many tests, so the app's
 *   singletons (a static field of the class's own type), EventBus's default bus and the main thread's animation
 *   clock (it never goes back, while each test starts the clock again) of the previous test are dropped first.
 */
public class HostApplication extends Application {

    private static ServiceController<MusicService> musicService;
    private static ServiceController<WdwAndroidService> wdwService;

    /** The MusicService that the app's binds reach. */
    public static MusicService musicService() {
        return musicService.get();
    }

    /** The WdwAndroidService that the app's binds reach. */
    public static WdwAndroidService wdwService() {
        return wdwService.get();
    }

    @Override
    public void onCreate() {
        // Libraries that ask which VM they run on (Retrofit delivers its callbacks on the main thread there)
        // take this for the device it stands in for.
        System.setProperty("java.vm.name", "Dalvik");
        startAsNewProcess();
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
        MediaFormat raw = new MediaFormat();
        raw.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build())
                .build());
        ShadowMediaCodec.addDecoder("device.raw.decoder",
                new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        musicService = serviceForBinds(MusicService.class);
        wdwService = serviceForBinds(WdwAndroidService.class);
        super.onCreate();
        musicService.create();
        wdwService.create();
    }

    private <T extends Service> ServiceController<T> serviceForBinds(Class<T> type) {
        ServiceController<T> service = Robolectric.buildService(type);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, type),
                new ComponentName(this, type), service.get().onBind(null));
        return service;
    }

    private static void startAsNewProcess() {
        try {
            ClassLoader loader = Application.class.getClassLoader();
            Method findLoadedClass = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoadedClass.setAccessible(true);
            Path classes = Paths.get(loader.getResource("de/dalvivan/android/Application.class").toURI())
                    .getParent().getParent().getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(classes.resolve("de/dalvivan/android"))) {
                files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = (Class<?>) findLoadedClass.invoke(loader, name);
                if (type != null) {
                    dropSingletons(type);
                }
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field animationClock = AnimationUtils.class.getDeclaredField("sAnimationState");
            animationClock.setAccessible(true);
            ((ThreadLocal<?>) animationClock.get(null)).remove();
        } catch (Exception e) {
            throw new IllegalStateException("could not reset the app's process state", e);
        }
    }

    /** A singleton made at class load is made anew; one made on first use is left to be made again. */
    private static void dropSingletons(Class<?> type) throws ReflectiveOperationException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                field.setAccessible(true);
                Object fresh = null;
                try {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    fresh = field.get(null) != null ? constructor.newInstance() : null;
                } catch (NoSuchMethodException lazy) {
                    // made on first use with arguments
                }
                field.set(null, fresh);
            } else if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == Cache.class) {
                // a disk cache opened on the previous run's files is opened anew on first use
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
