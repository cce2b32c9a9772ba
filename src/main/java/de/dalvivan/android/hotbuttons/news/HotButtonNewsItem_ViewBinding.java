/*
 * Connects HotButtonNewsItem's date and content fields to the views with the matching ids, and
 * clears them again on unbind. The one-argument constructor looks for those views inside the item
 * itself.
 */
package de.dalvivan.android.hotbuttons.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class HotButtonNewsItem_ViewBinding implements Unbinder {
  private HotButtonNewsItem target;

  public HotButtonNewsItem_ViewBinding(HotButtonNewsItem target) {
    this(target, target);
  }

  public HotButtonNewsItem_ViewBinding(HotButtonNewsItem target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'date'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    HotButtonNewsItem target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.content = null;
  }
}
