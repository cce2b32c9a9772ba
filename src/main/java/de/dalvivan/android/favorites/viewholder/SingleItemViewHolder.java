/*
 * Holds one list row with a single song and a divider below it, which the adapter shows or hides.
 */
package de.dalvivan.android.favorites.viewholder;

import android.view.View;

import de.dalvivan.android.R;
import de.dalvivan.android.favorites.FavoritesDataSource;
import de.dalvivan.android.songlist.SongListEntryView;

public class SingleItemViewHolder extends SongListViewHolder {

  private View divider;
  private SongListEntryView songListEntryView;

  public SingleItemViewHolder(final View v) {
    super(v);

    songListEntryView = (SongListEntryView) v.findViewById(R.id.songlist_w_divider_content);
    divider = v.findViewById(R.id.songlist_w_divider_divider);
  }

  @Override
  public void hideDivider() {
    divider.setVisibility(View.GONE);
  }

  @Override
  public void showDivider() {
    divider.setVisibility(View.VISIBLE);
  }

  @Override
  public void bind(FavoritesDataSource favoritesDataSource) {
    // Only the song at index 0 is used. With no null check, a null data source throws here.
    songListEntryView.bind(favoritesDataSource.getSong(0), false);
  }

}
