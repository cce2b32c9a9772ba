package de.dalvivan.android.host;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DisplayEventReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.shadows.ShadowDisplayEventReceiver;

/**
 * The device's display (robolectric.properties names this shadow): each Choreographer that asks for a vsync
 * gets it on its own looper, at once, or at the next 16 ms frame once it had many at this time of the clock
 * (an animation that runs without end). Robolectric's own display either
 * runs the next frame at once (an endless view animation, the buffering indicator, then never lets the main
 * looper go idle) or, paused, hands one shared vsync to whichever Choreographer comes first (the player's
 * frame-release thread then takes the main thread's frames and its traversals never run).
 */
@Implements(DisplayEventReceiver.class)
public class DeviceDisplay extends ShadowDisplayEventReceiver {

    private static final long FRAME_MS = 16;

    /** Frames run at once at one time of the clock before the next one waits for the next 16 ms frame. */
    private static final int FRAMES_AT_ONCE = 3;

    /** Each receiver's last frame time and how many frames it had then. */
    private static final Map<Long, long[]> lastFrames = new ConcurrentHashMap<>();

    /** Robolectric's receivers by their native pointer, and the vsync each delivers. */
    private static final NativeObjRegistry<?> receivers;
    private static final Method doVsync;

    static {
        try {
            Field registry = ShadowDisplayEventReceiver.class.getDeclaredField("nativeObjRegistry");
            registry.setAccessible(true);
            receivers = (NativeObjRegistry<?>) registry.get(null);
            doVsync = Class.forName(ShadowDisplayEventReceiver.class.getName() + "$NativeDisplayEventReceiver").getDeclaredMethod("doVsync");
            doVsync.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric's display receivers are not where they were", e);
        }
    }

    @Implementation
    protected static void nativeScheduleVsync(long receiverPtr) {
        long now = SystemClock.uptimeMillis();
        long[] last = lastFrames.get(receiverPtr);
        boolean atOnce = last == null || last[0] < now || last[1] < FRAMES_AT_ONCE;
        Handler.createAsync(Looper.myLooper()).postAtTime(() -> vsync(receiverPtr), atOnce ? now : (now / FRAME_MS + 1) * FRAME_MS);
    }

    private static void vsync(long receiverPtr) {
        long now = SystemClock.uptimeMillis();
        long[] last = lastFrames.get(receiverPtr);
        lastFrames.put(receiverPtr, new long[]{now, last != null && last[0] == now ? last[1] + 1 : 1});
        Object receiver = receivers.peekNativeObject(receiverPtr);
        if (receiver == null) {
            return; // disposed meanwhile
        }
        try {
            doVsync.invoke(receiver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not deliver the vsync", e);
        }
    }
}
