package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler that, on API 26 and 27, passes the exception on to the thread's
 * uncaught exception pre-handler, looked up reflectively through
 * {@code Thread.getUncaughtExceptionPreHandler()}.
 */
public final class UncaughtHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holding this instance marks the lookup as not yet done, so a null result still counts as
     * done.
     */
    private volatile Object _preHandler; // type will be either a nullable Method or this class if not initialized.

    public UncaughtHandler() {
        super(CoroutineExceptionHandler.Key);
        // Starts unresolved; the reflective lookup runs on first use.
        this._preHandler = this;
    }

    private Method getPreHandler() {
        Object cached = this._preHandler;
        // Anything other than this is a cached result, including null, so a failed lookup is never
        // retried.
        if (cached != this) {
            return (Method) cached;
        }

        Method method = null;
        try {
            Method value = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            boolean isPublic = Modifier.isPublic(value.getModifiers());
            boolean isStatic = Modifier.isStatic(value.getModifiers());

            // Only a public static method is kept, because it is later invoked with a null
            // receiver.
            if (isPublic && isStatic) method = value;
        } catch (Throwable throwable) {
            // lookup failed: no pre-handler is used
        }
        // Concurrent first calls may each run the lookup and write the field; later calls read the
        // stored value.
        this._preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only API 26 and 27 forward the exception; every other level does nothing here.
        boolean isSupported = (26 <= Build.VERSION.SDK_INT) && (Build.VERSION.SDK_INT < 28);
        if (isSupported) {
            Thread.UncaughtExceptionHandler thread = null;
            Method method = this.getPreHandler();
            // A null receiver is valid because only a static method is ever cached. Failures from
            // invoke propagate to the caller, wrapped in a RuntimeException.
            Object prehandler;
            try {
                prehandler = method != null ? method.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }

            // A null or foreign pre-handler fails this check and is skipped.
            if (prehandler instanceof Thread.UncaughtExceptionHandler) {
                thread = (Thread.UncaughtExceptionHandler) prehandler;
            }
            if (thread != null) {
                thread.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
