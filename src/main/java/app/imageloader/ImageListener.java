/*
 * Defines the load-event callbacks an image request can report, from load start and result through
 * fetch, decode, encode, render and completion. Each callback has an empty default, so an
 * implementation overrides only what it needs and NO_OP relies on those defaults alone.
 * ListenerProvider maps a request to a listener. Its DEFAULT, which ImageLoader.Builder falls back
 * to, hands out NO_OP for every request.
 */
package app.imageloader;

import android.graphics.Bitmap;

import decode.DecodedImage;
import decode.Decoder;

import fetch.FetchOutput;
import fetch.FetchSource;

import request.LoadResultData;
import request.LoadStartData;
import request.Options;
import request.Request;

import sizing.TargetSize;

import transition.Transition;

/**
 * A listener for the events of a {@link Request}; every callback does nothing by default.
 */
public interface ImageListener extends Request.Listener {
    Companion COMPANION = Companion.INSTANCE;
    /**
     * Anonymous implementation with no overrides, so every callback is a no-op; one instance is
     * shared by all callers.
     */
    ImageListener NO_OP = new ImageListener() {
    };

    @Override
    default void onLoadStart(Request request, LoadStartData data) {
    }

    @Override
    default void onLoadResult(Request request, LoadResultData result) {
    }

    @Override
    default void onLoadCancel(Request request) {
    }

    @Override
    default void onLoadFinish(Request request) {
    }

    /**
     * The callbacks from here down are declared on this interface itself and do not override
     * Request.Listener methods.
     */
    default void onUrlResolved(Request request, String url) {
    }

    default void onBitmapDecoded(Request request, Bitmap cachedValue) {
    }

    default void onCacheHit(Request request) {
    }

    default void onFetchStart(Request request, Decoder decoder, Options options, DecodedImage imageInfo) {
    }

    default void onFetchResult(Request request, TargetSize result) {
    }

    default void onBitmapTransformed(Request request, Bitmap result) {
    }

    default void onDecodeStart(Request request, Object decoder) {
    }

    default void onDecodeResult(Request request, FetchSource result, Options options) {
    }

    default void onEncodeStart(Request request, Object encoder) {
    }

    default void onEncodeResult(Request request, Transition error) {
    }

    default void onRenderStart(Request request, Object renderer) {
    }

    default void onRenderResult(Request request, Decoder decoder, Options options) {
    }

    default void onRenderError(Request request, Transition error) {
    }

    default void onComplete(Request request, FetchSource imageSource, Options options, FetchOutput drawable) {
    }

    /**
     * Single holder with a private constructor, reached through COMPANION; it declares no members
     * of its own.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    interface ListenerProvider {
        Companion COMPANION = Companion.INSTANCE;
        /**
         * Ignores the request and returns the shared NO_OP listener through defaultListener.
         */
        ListenerProvider DEFAULT = request -> defaultListener(request);

        private static ImageListener defaultListener(Request request) {
            return ImageListener.NO_OP;
        }

        /**
         * Called with a request to choose the listener for that request.
         */
        ImageListener provide(Request request);

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }
        }
    }
}
