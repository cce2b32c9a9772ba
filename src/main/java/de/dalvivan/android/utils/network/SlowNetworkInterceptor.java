/*
 * Delays every request by a random whole number of seconds before passing it on unchanged,
 * blocking the calling thread for the wait.
 */
package de.dalvivan.android.utils.network;

import de.dalvivan.android.utils.ThreadUtils;
import de.dalvivan.android.utils.Timber;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Simulate a slow network whenever an API call is performed.
 */
public class SlowNetworkInterceptor implements Interceptor {

    private static final Random RANDOM = new Random();

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request request = chain.request();
        // nextInt(5) yields 0 to 4, so the delay is 5000 to 9000 ms in steps of 1000; for example,
        // 3 gives 8000.
        long delay = 5000 + RANDOM.nextInt(5) * 1000;
        Timber.v(false, "START wait: %d", delay);
        ThreadUtils.sleep(delay);
        Timber.v(false, "END wait: %d", delay);
        return chain.proceed(request);
    }
}
