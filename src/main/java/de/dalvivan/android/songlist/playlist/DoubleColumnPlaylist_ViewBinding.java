/*
 * Binds DoubleColumnPlaylist's two column fields to their views, found by id under a source view.
 * unbind nulls the fields and may be called only once.
 */
package de.dalvivan.android.songlist.playlist;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class DoubleColumnPlaylist_ViewBinding implements Unbinder
{


    private DoubleColumnPlaylist target;

    public DoubleColumnPlaylist_ViewBinding(DoubleColumnPlaylist target)
    {
        // The playlist itself is used as the root for finding the column views.
        this(target, target);
    }

    public DoubleColumnPlaylist_ViewBinding(DoubleColumnPlaylist target, View source)
    {
        this.target = target;

        target.leftColumn = Utils.findRequiredViewAsType(source, R.id.playlist_left_column, "field 'leftColumn'", LinearLayout.class);
        target.rightColumn = Utils.findRequiredViewAsType(source, R.id.playlist_right_column, "field 'rightColumn'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        DoubleColumnPlaylist target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftColumn = null;
        target.rightColumn = null;
    }
}
