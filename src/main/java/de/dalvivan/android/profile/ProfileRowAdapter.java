/*
 * List adapter that shows the profile sections from ProfilePageSection.getSections() as rows. Each
 * row shows its section title and shows a bottom divider only on the last row. A click posts a
 * ProfilePageSectionClickEvent on the event bus for subscribers to handle.
 */
package de.dalvivan.android.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.dalvivan.android.R;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import java.util.List;

class ProfileRowAdapter extends BaseAdapter {
  /**
   * The section list is fixed when the adapter is created, so the row count never changes.
   */
  private List<ProfilePageSection> items = ProfilePageSection.getSections();
  private LayoutInflater inflater;

  ProfileRowAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position serves as the id because the list is fixed.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = new ViewHolder();
    // New rows are inflated and their holder stored as the tag; reused rows take the holder back
    // from the tag instead of looking up their views again.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.layout_provile_row, parent, false);
      holder.title = (TextView) convertView.findViewById(R.id.layout_profile_row_text);
      holder.dividerBottom = convertView.findViewById(R.id.layout_profile_divider_bottom);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.setTitle(items.get(position).getTitleId());
    // The divider is set both ways because a reused row may previously have been the last one.
    if (position == items.size() - 1) {
      holder.showBottomSeparator();
    } else {
      holder.hideBottomSeparator();
    }

    // The listener is replaced on every bind, so the captured position always matches the row's
    // current item.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ProfilePageSection profilePageSection = items.get(position);
        Timber.v(false, "onClick() | position: %d, type: %s", position, profilePageSection);
        EventBusImpl.post(new ProfilePageSectionClickEvent(profilePageSection));
      }
    });
    return convertView;
  }

  /**
   * Holder methods log an error instead of throwing when the row layout lacks the view they
   * target.
   */
  private static class ViewHolder {
    private View dividerBottom;
    private TextView title;

    private void hideBottomSeparator() {
      if (dividerBottom != null) {
        dividerBottom.setVisibility(View.GONE);
      } else {
        Timber.e("called setVisibility() on null reference!");
      }
    }

    private void showBottomSeparator() {
      if (dividerBottom != null) {
        dividerBottom.setVisibility(View.VISIBLE);
      } else {
        Timber.e("called setVisibility() on null reference!");
      }
    }

    public void setTitle(int titleId) {
      if (title != null) {
        title.setText(titleId);
      } else {
        Timber.e("called setText() on null reference!");
      }
    }
  }
}
