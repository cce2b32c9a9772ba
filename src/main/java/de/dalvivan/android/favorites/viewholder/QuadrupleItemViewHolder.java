/*
 * Holds one list row of up to four song slots, each slot paired with its own horizontal divider. A
 * vertical divider is hidden once, at first draw, when the row is at least 1023 dp wide. bind
 * fills the slots in order from the data source and hides any slot whose song is null, together
 * with its divider.
 */
package de.dalvivan.android.favorites.viewholder;

import android.view.View;
import android.view.ViewTreeObserver;

import de.dalvivan.android.R;
import de.dalvivan.android.favorites.FavoritesDataSource;
import de.dalvivan.android.songlist.SongListEntryView;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.UiUtils;

public class QuadrupleItemViewHolder extends SongListViewHolder {

  private SongListEntryView[] songViews;

  private View[] dividersHorizontal;
  private View dividerVertical;

  public QuadrupleItemViewHolder(final View itemView) {
    super(itemView);

    dividerVertical = itemView.findViewById(R.id.songlist_w_divider_divider_vertical);

    // The width check needs a laid-out row, so it runs just before the first draw and then removes
    // its own listener.
    dividerVertical.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        dividerVertical.getViewTreeObserver().removeOnPreDrawListener(this);  // only run once

        // hide the vertical divider on wide layouts
        if (UiUtils.getDPFromPX(itemView.getContext(), itemView.getWidth()) >= 1023) {
          dividerVertical.setVisibility(View.INVISIBLE);
        } else {
          dividerVertical.setVisibility(View.VISIBLE);
        }

        return true;
      }
    });

    // The slot order here must match the dividersHorizontal order, because bind(song, i) uses the
    // same index i for both arrays.
    songViews = new SongListEntryView[]{
      (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_1),
      (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_2),
      (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_3),
      (SongListEntryView) itemView.findViewById(R.id.songlist_w_divider_content_4)
    };
    dividersHorizontal = new View[] {
      itemView.findViewById(R.id.songlist_w_divider_divider1),
      itemView.findViewById(R.id.songlist_w_divider_divider2),
      itemView.findViewById(R.id.songlist_w_divider_divider3),
      itemView.findViewById(R.id.songlist_w_divider_divider4)
    };
  }

  @Override
  public void hideDivider() {
    // Only the first divider responds to the adapter. bind sets divider 0 visible again whenever
    // slot 0 has a song, so hideDivider must run after bind for the hiding to stick.
    dividersHorizontal[0].setVisibility(View.GONE);
  }

  @Override
  public void showDivider() {
    dividersHorizontal[0].setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(FavoritesDataSource dataSource) {
    // A null data source leaves the row showing its previous contents.
    if (dataSource != null) {
      for (int i = 0; i < songViews.length; i++) {
        // Runs over all four slots, asking for songs 0 to 3.
        bind(dataSource.getSong(i), i);
      }
    }
  }

  /**
   * For example, if getSong(3) returns null, the fourth slot and its divider become GONE and the
   * row shows three songs.
   */
  private void bind(Song song, int index) {
    if (song != null) {
      songViews[index].setVisibility(View.VISIBLE);
      songViews[index].bind(song, false);
      dividersHorizontal[index].setVisibility(View.VISIBLE);
    } else {
      songViews[index].setVisibility(View.GONE);
      dividersHorizontal[index].setVisibility(View.GONE);
    }
  }
}
