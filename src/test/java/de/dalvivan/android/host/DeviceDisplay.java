package de.dalvivan.android.host;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.DisplayEventReceiver;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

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
 * After a frame it draws the looper's windows that asked to be redrawn, as the device's renderer does at the end of
 * the frame's traversal (Robolectric's windows have no surface and skip the draw): it records again the display lists
 * of what was invalidated, at the frame's drawing time, so that what moves while drawn moves on (computeScroll: a
 * drawer settling open; view animations).
 */
@Implements(DisplayEventReceiver.class)
public class DeviceDisplay extends ShadowDisplayEventReceiver {

    private static final long FRAME_MS = 16;

    /** Frames run at once at one time of the clock before the next one waits for the next 16 ms frame. */
    private static final int FRAMES_AT_ONCE = 3;

    /**
     * A window is drawn at most every 16 frames: what moves while drawn goes by the clock and gets where it would in
     * fewer steps. Drawn on every frame, the home screen's endless equalizer, news ticker and buffering animations
     * made 30 minutes of the clock take half as long again (Robolectric's display lists work out every matrix as text).
     */
    private static final long DRAW_MS = 16 * FRAME_MS;

    /** The time of the frame that each looper asked for to draw a window drawn too lately. */
    private static final ThreadLocal<long[]> drawRequested = ThreadLocal.withInitial(() -> new long[1]);

    /** Each receiver's last frame time and how many frames it had then. */
    private static final Map<Long, long[]> lastFrames = new ConcurrentHashMap<>();

    /** Robolectric's receivers by their native pointer, and the vsync each delivers. */
    private static final NativeObjRegistry<?> receivers;
    private static final Method doVsync;

    /** The region of its window that a ViewRootImpl has yet to draw; a window's attach info, and its drawing time. */
    private static final Field dirty;
    private static final Field attachInfo;
    private static final Field drawingTime;

    static {
        try {
            Field registry = ShadowDisplayEventReceiver.class.getDeclaredField("nativeObjRegistry");
            registry.setAccessible(true);
            receivers = (NativeObjRegistry<?>) registry.get(null);
            doVsync = Class.forName(ShadowDisplayEventReceiver.class.getName() + "$NativeDisplayEventReceiver").getDeclaredMethod("doVsync");
            doVsync.setAccessible(true);
            dirty = ViewRootImpl.class.getDeclaredField("mDirty");
            dirty.setAccessible(true);
            attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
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
        Choreographer.getInstance().postCallback(Choreographer.CALLBACK_COMMIT, DeviceDisplay::draw, null); // after its traversals
    }

    private static void draw() {
        long now = Choreographer.getInstance().getFrameTime();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewRootImpl root = view.getViewRootImpl();
            if (root == null || view.getHandler().getLooper() != Looper.myLooper()) {
                continue; // not yet attached, or another thread's window
            }
            try {
                Rect region = (Rect) dirty.get(root);
                Object info = attachInfo.get(view);
                if (region.isEmpty() && !root.mIsAnimating) {
                    continue;
                }
                long next = drawingTime.getLong(info) + DRAW_MS;
                if (now < next) {
                    if (drawRequested.get()[0] != next) {
                        drawRequested.get()[0] = next;
                        Choreographer.getInstance().postFrameCallbackDelayed(frameTime -> { }, next - now); // a frame to draw it then
                    }
                    continue;
                }
                drawingTime.setLong(info, now);
                region.setEmpty();
                root.mIsAnimating = false;
                view.updateDisplayListIfDirty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
