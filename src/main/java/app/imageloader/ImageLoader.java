/*
 * Declares an image loader and a builder that assembles one. The builder starts with only the
 * context, a default request manager and default options. build() fills every part that is still
 * null with a default. It wraps the memory cache, disk cache and call factory in Lazy so each is
 * created only on first access, then passes everything to DefaultImageLoader.
 */
package app.imageloader;

import android.content.Context;

import disk.DiskCache;

import http.Call;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import memory.MemoryCache;

import request.Request;
import request.RequestLoader;
import request.RequestManager;

import util.Defaults;
import util.DiskCaches;
import util.LoaderOptions;
import util.LoaderPolicy;

public interface ImageLoader {

    Components getComponents();

    MemoryCache getConfig();

    RequestLoader createLoader(Request request);

    /**
     * Builds an {@link ImageLoader}; parts that are not set get defaults in {@link #build()}.
     */
    public final class Builder {
        private final Context context;
        private RequestManager requestManager;
        /**
         * Lazy holders; null means build() substitutes a lazily created default.
         */
        private Lazy<? extends MemoryCache> memoryCache;
        private Lazy<? extends DiskCache> diskCache;
        private Lazy<? extends Call.Factory> componentsFactory;
        private ImageListener.ListenerProvider listener;
        private Components employer;
        private LoaderOptions options;
        private LoaderPolicy policy;

        public Builder(Context context) {
            // Only the application context is kept, so the loader and the lazy cache factories
            // never hold the caller's own context.
            this.context = context.getApplicationContext();
            this.requestManager = Defaults.requestManager();
            this.memoryCache = null;
            this.diskCache = null;
            this.componentsFactory = null;
            this.listener = null;
            this.employer = null;
            this.options = new LoaderOptions(false, false, false, 0, null, 31, null);
            this.policy = null;
        }

        /**
         * Static accessor that the local factory classes in build() use to reach the outer
         * builder's context.
         */
        public static final Context getContext(Builder builder) {
            return builder.context;
        }

        public final ImageLoader build() {
            // Creates the default memory cache from the builder's context; it runs only when the
            // Lazy is first read.
            final class MemoryCacheFactory extends Lambda<MemoryCache> implements Function0<MemoryCache> {
                MemoryCacheFactory() {
                    super(0);
                }

                @Override
                public final MemoryCache invoke() {
                    return new MemoryCache.Builder(Builder.getContext(Builder.this)).build();
                }
            }

            // Creates the default disk cache through DiskCaches from the same context, also
            // deferred by its Lazy.
            final class DiskCacheFactory extends Lambda<DiskCache> implements Function0<DiskCache> {
                DiskCacheFactory() {
                    super(0);
                }

                @Override
                public final DiskCache invoke() {
                    return DiskCaches.INSTANCE.create(Builder.getContext(Builder.this));
                }
            }

            final Lazy memCache = this.memoryCache;
            // The listener provider falls back to ListenerProvider.DEFAULT and the components to a
            // fresh Components. Options and policy pass through unchanged, so policy may still be
            // null.
            return new DefaultImageLoader(
                this.context,
                this.requestManager,
                (memCache != null) ? memCache : LazyKt.lazy(new MemoryCacheFactory()),
                (diskCache != null) ? diskCache : LazyKt.lazy(new DiskCacheFactory()),
                (componentsFactory != null) ? componentsFactory : LazyKt.lazy(DefaultComponentsFactory.INSTANCE),
                (listener != null) ? listener : ImageListener.ListenerProvider.DEFAULT,
                (employer != null) ? employer : new Components(),
                this.options,
                this.policy
            );

        }

    }
}
