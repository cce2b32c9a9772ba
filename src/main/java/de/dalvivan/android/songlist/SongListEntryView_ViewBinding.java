/*
 * Looks up the six child views of a SongListEntryView by id and assigns each to its matching
 * field, then sets those fields back to null in unbind. ButterKnife's findRequiredViewAsType
 * throws if a view is missing or has the wrong type.
 */
package de.dalvivan.android.songlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class SongListEntryView_ViewBinding implements Unbinder {
  private SongListEntryView target;

  /**
   * Uses the entry view itself as the root for the view lookups.
   */
  public SongListEntryView_ViewBinding(SongListEntryView target) {
    this(target, target);
  }

  public SongListEntryView_ViewBinding(SongListEntryView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.songlist_entry_cover, "field 'cover'", ImageView.class);
    target.starttime = Utils.findRequiredViewAsType(source, R.id.songlist_entry_starttime, "field 'starttime'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.songlist_entry_artist, "field 'artist'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.songlist_entry_title, "field 'title'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.songlist_entry_like, "field 'like'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.songlist_entry_more, "field 'more'", ImageView.class);
  }

  @Override
  public void unbind() {
    SongListEntryView target = this.target;
    // Bindings can be cleared only once; a second unbind call throws because the target has
    // already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.starttime = null;
    target.artist = null;
    target.title = null;
    target.like = null;
    target.more = null;
  }
}
