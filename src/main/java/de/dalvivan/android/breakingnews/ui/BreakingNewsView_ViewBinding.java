/*
 * ButterKnife binding for BreakingNewsView: the constructor finds the RecyclerView by
 * R.id.newsRecyclerView in the source view and stores it in the target's field, and unbind clears
 * that field again.
 */
package de.dalvivan.android.breakingnews.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class BreakingNewsView_ViewBinding implements Unbinder {
    private BreakingNewsView target;

    @UiThread
    public BreakingNewsView_ViewBinding(BreakingNewsView target) {
        // Uses the view itself as the root for the lookup.
        this(target, target);
    }

    @UiThread
    public BreakingNewsView_ViewBinding(BreakingNewsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain a RecyclerView with this id.
        target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecyclerView, "field 'newsRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BreakingNewsView target = this.target;
        // unbind works only once; target is set to null so a second call is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsRecyclerView = null;
    }
}
