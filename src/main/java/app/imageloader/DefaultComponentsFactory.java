/*
 * Supplies a new OkHttpClient on each invoke. ImageLoader.Builder wraps the shared INSTANCE in a
 * Lazy to make its default call factory.
 */
package app.imageloader;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultComponentsFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final DefaultComponentsFactory INSTANCE = new DefaultComponentsFactory();

    DefaultComponentsFactory() {
        super(0);
    }

    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient();
    }
}
