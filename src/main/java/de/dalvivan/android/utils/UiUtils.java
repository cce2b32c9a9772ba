/*
 * Static helpers for views and screen metrics: loading a drawable resource as a rounded bitmap,
 * converting between pixels and density-independent pixels, logging display size, and tinting a
 * progress bar. No state is kept; density and resources are read from the Context or view passed
 * in on each call.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import de.dalvivan.android.R;

public class UiUtils {
    private static final float CORNER_RADIUS_DEFAULT = 10.0f;

    public static void loadDrawableResIntoImageView(int drawableResId, ImageView imageView) {
        loadDrawableResIntoImageView(drawableResId, imageView, CORNER_RADIUS_DEFAULT);
    }

    /**
     * Decodes the resource to a bitmap and wraps it in a RoundedBitmapDrawable with the given
     * radius; if any step throws, the error goes to ExceptionUtils.logAndSend and the plain
     * resource is set instead, with that fallback guarded too, so an Exception from either attempt
     * does not reach the caller.
     */
    public static void loadDrawableResIntoImageView(int drawableResId, ImageView imageView, float cornerRadius) {
        try {
            Resources resources = imageView.getResources();
            RoundedBitmapDrawable roundedImage;
            roundedImage = RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, drawableResId));
            roundedImage.setCornerRadius(cornerRadius);
            imageView.setImageDrawable(roundedImage);
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);

            try {
                imageView.setImageResource(drawableResId);
            } catch (Exception e1) {
                ExceptionUtils.logAndSend(e1);
            }
        }
    }

    public static void logDP(Context context) {
        Timber.v(false, "%s - px  (x, y) | (%d, %d)", Build.MODEL, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        Timber.v(false, "%s - dp  (x, y) | (%d, %d)", Build.MODEL, getDPFromPX(context, context.getResources().getDisplayMetrics().widthPixels), getDPFromPX(context, context.getResources().getDisplayMetrics().heightPixels));
        Timber.v(false, "%s - dpi (x, y) | (%f, %f)", Build.MODEL, context.getResources().getDisplayMetrics().xdpi, context.getResources().getDisplayMetrics().ydpi);
    }

    /**
     * Divides by the display density and rounds, e.g. 1080 px at density 2.0 gives 540 dp.
     */
    public static int getDPFromPX(Context context, float pixels) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(pixels / density);
    }

    public static int getPXfromDP(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void adjustProgressBarColor(ProgressBar progressBar) {
        Context context = progressBar.getContext();
        // SRC_IN keeps the drawable's alpha shape and replaces its color with progress_bar_color.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);
    }

}
