/*
 * Binds LayoutPlaylist's five view fields to views found by id under a source view: the scroll
 * view, the more button, the content stub, the loading indicator and the error view. unbind nulls
 * all of them and may be called only once.
 */
package de.dalvivan.android.songlist.playlist;

import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.LoadingIndicatorView;
import de.dalvivan.android.utils.ghostview.LoadingErrorView;

public class LayoutPlaylist_ViewBinding implements Unbinder
{


    private LayoutPlaylist target;

    public LayoutPlaylist_ViewBinding(LayoutPlaylist target)
    {
        // The layout itself is the root for every lookup.
        this(target, target);
    }

    public LayoutPlaylist_ViewBinding(LayoutPlaylist target, View source)
    {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so every view must be present in the layout.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.playlist_scrollview, "field 'scrollView'", ScrollView.class);
        target.moreButton = Utils.findRequiredViewAsType(source, R.id.playlist_more, "field 'moreButton'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.playlist_content_container_stub, "field 'contentContainer'", ViewStub.class);
        target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.playlist_loading, "field 'loadingIndicatorView'", LoadingIndicatorView.class);
        target.loadingErrorView = Utils.findRequiredViewAsType(source, R.id.playlist_loading_error, "field 'loadingErrorView'", LoadingErrorView.class);
    }

    @Override
    public void unbind()
    {
        LayoutPlaylist target = this.target;
        // target is cleared first, so calling unbind twice throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.moreButton = null;
        target.contentContainer = null;
        target.loadingIndicatorView = null;
        target.loadingErrorView = null;
    }
}
