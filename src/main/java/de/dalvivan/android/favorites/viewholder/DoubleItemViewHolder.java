/*
 * Holds one list row showing two songs, left and right. It has a horizontal divider that the
 * adapter shows or hides, and a vertical divider between the two songs. The vertical divider's
 * visibility is decided once, at first draw, from the row's width in dp.
 */
package de.dalvivan.android.favorites.viewholder;

import android.view.View;
import android.view.ViewTreeObserver;

import de.dalvivan.android.R;
import de.dalvivan.android.favorites.FavoritesDataSource;
import de.dalvivan.android.songlist.SongListEntryView;
import de.dalvivan.android.utils.UiUtils;

public class DoubleItemViewHolder extends SongListViewHolder {

  private SongListEntryView songListEntryViewLeft;
  private SongListEntryView songListEntryViewRight;

  private View dividerHorizontal;
  private View dividerVertical;

  public DoubleItemViewHolder(final View itemView) {
    super(itemView);

    dividerHorizontal = itemView.findViewById(R.id.songlist_w_divider_divider);
    dividerVertical = itemView.findViewById(R.id.songlist_w_divider_divider_vertical);

    // The row's width is only known once layout has run, so the check waits until just before the
    // first draw.
    dividerVertical.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        dividerVertical.getViewTreeObserver().removeOnPreDrawListener(this);  // only run once

        // hide the vertical divider on wide layouts
        if (UiUtils.getDPFromPX(itemView.getContext(), itemView.getWidth()) >= 1023) {
          // For example, a row measuring 1024 dp hides the divider while one of 1022 dp shows it.
          // INVISIBLE keeps the divider's space in the layout, unlike GONE.
          dividerVertical.setVisibility(View.INVISIBLE);
        } else {
          dividerVertical.setVisibility(View.VISIBLE);
        }

        // Returning true lets the current frame draw.
        return true;
      }
    });

    songListEntryViewLeft = (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_left);
    songListEntryViewRight = (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_right);
  }

  @Override
  public void hideDivider() {
    dividerHorizontal.setVisibility(View.GONE);
  }

  @Override
  public void showDivider() {
    dividerHorizontal.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(FavoritesDataSource favoritesDataSource) {
    // The left view shows getLeft() and the right view shows getRight() from the same data source.
    songListEntryViewLeft.bind(favoritesDataSource.getLeft(), false);
    songListEntryViewRight.bind(favoritesDataSource.getRight(), false);
  }

}
