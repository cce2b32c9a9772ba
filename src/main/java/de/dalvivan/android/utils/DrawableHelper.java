/*
 * Loads a drawable for the context's theme and applies a color resource as its tint list.
 */
package de.dalvivan.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableHelper {
    public static Drawable getTintedDrawable(@DrawableRes int drawableId, @ColorRes int colorId, Context context) {
        Drawable tintedDrawable = DrawableCompat.wrap(context.getResources().getDrawable(drawableId, context.getTheme()));
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // users of the same drawable resource.
        DrawableCompat.setTintList(tintedDrawable.mutate(), AppCompatResources.getColorStateList(context, colorId));
        return tintedDrawable;
    }
}
