/*
 * Looks up the three child views of a LoadingIndicatorView by id and stores them in its
 * package-visible fields. unbind nulls those fields again and may run only once.
 */
package de.dalvivan.android.utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class LoadingIndicatorView_ViewBinding implements Unbinder {
    private LoadingIndicatorView target;

    @UiThread
    public LoadingIndicatorView_ViewBinding(LoadingIndicatorView target) {
        // Searches the indicator view itself for its children.
        this(target, target);
    }

    @UiThread
    public LoadingIndicatorView_ViewBinding(LoadingIndicatorView target, View source) {
        this.target = target;

        // findRequiredView throws when an id is missing, and the quoted field name goes into that
        // error message.
        target.outline = Utils.findRequiredView(source, R.id.buffer_outline, "field 'outline'");
        target.circle1 = Utils.findRequiredView(source, R.id.buffer_circle_1, "field 'circle1'");
        target.circle2 = Utils.findRequiredView(source, R.id.buffer_circle_2, "field 'circle2'");
    }

    @CallSuper
    @Override
    public void unbind() {
        LoadingIndicatorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder's reference is cleared before the fields, so a second unbind hits the null
        // check above and throws.
        this.target = null;

        target.outline = null;
        target.circle1 = null;
        target.circle2 = null;
    }
}
