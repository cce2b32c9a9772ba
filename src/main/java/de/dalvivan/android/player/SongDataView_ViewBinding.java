/*
 * Binds the two text views of a SongDataView by resource id and clears them again when unbind is
 * called.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class SongDataView_ViewBinding implements Unbinder {
    private SongDataView target;

    public SongDataView_ViewBinding(SongDataView target) {
        // Uses the target view itself as the root that the child views are looked up in.
        this(target, target);
    }

    public SongDataView_ViewBinding(SongDataView target, View source) {
        this.target = target;

        // ButterKnife throws if no view has this id or it is not a TextView; the quoted field name
        // appears in that error.
        target.artistTextView = Utils.findRequiredViewAsType(source, R.id.player_subtitle, "field 'artistTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.player_title, "field 'titleTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SongDataView target = this.target;
        // A second unbind call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artistTextView = null;
        target.titleTextView = null;
    }
}
