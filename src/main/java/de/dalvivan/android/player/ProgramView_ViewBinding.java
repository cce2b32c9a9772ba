/*
 * Assigns ProgramView's header, content, show slot, separator and "more" link fields from views
 * found by id in a source view, which defaults to the ProgramView itself. unbind nulls them. The
 * slot and header lookups are required and fail at bind time if a view is missing or of the wrong
 * type.
 */
package de.dalvivan.android.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.dalvivan.android.R;

public class ProgramView_ViewBinding implements Unbinder {
  private ProgramView target;

  public ProgramView_ViewBinding(ProgramView target) {
    this(target, target);
  }

  public ProgramView_ViewBinding(ProgramView target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.program_header_container, "field 'headerContainer'", ViewGroup.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.program_header_text, "field 'headerText'", TextView.class);
    target.expandImage = Utils.findRequiredViewAsType(source, R.id.program_header_expand, "field 'expandImage'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.program_content, "field 'contentView'", ViewGroup.class);
    target.showA = Utils.findRequiredViewAsType(source, R.id.program_content_show_a, "field 'showA'", ShowView.class);
    target.showB = Utils.findRequiredViewAsType(source, R.id.program_content_show_b, "field 'showB'", ShowView.class);
    target.showC = Utils.findRequiredViewAsType(source, R.id.program_content_show_c, "field 'showC'", ShowView.class);
    target.showD = Utils.findRequiredViewAsType(source, R.id.program_content_show_d, "field 'showD'", ShowView.class);
    // Separators use a plain findViewById, so they end up null when the layout lacks them. That is
    // why ProgramView null-checks every separator before changing its visibility.
    target.separatorB = source.findViewById(R.id.program_content_show_b_separator);
    target.separatorC = source.findViewById(R.id.program_content_show_c_separator);
    target.separatorD = source.findViewById(R.id.program_content_show_d_separator);
    target.moreTextView = Utils.findRequiredViewAsType(source, R.id.program_more, "field 'moreTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramView target = this.target;
    // Only one unbind is allowed; a second call throws, and after it every field above is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.headerText = null;
    target.expandImage = null;
    target.contentView = null;
    target.showA = null;
    target.showB = null;
    target.showC = null;
    target.showD = null;
    target.separatorB = null;
    target.separatorC = null;
    target.separatorD = null;
    target.moreTextView = null;
  }
}
