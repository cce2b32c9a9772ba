package de.dalvivan.android.host;

import android.app.Activity;


import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the backend replacement, lets Robolectric
 * create the Application from the manifest, launches the launcher activity, follows it to the screen it opens,
 * prints that screen's visible texts and writes a screenshot to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        AppHost.startBackend();
    }

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launchFromLauncher();
        AppHost.settle(2000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = AppHost.screenshot(screen, new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
