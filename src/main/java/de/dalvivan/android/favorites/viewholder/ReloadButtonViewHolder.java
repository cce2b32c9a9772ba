/*
 * Holds the reload-button row of the favorites list. A click posts a new
 * RequestFavoritesUpdateEvent on the event bus; the holder itself triggers no loading. Its divider
 * and bind methods do nothing, and hide/show toggle the whole row.
 */
package de.dalvivan.android.favorites.viewholder;

import android.view.View;

import de.dalvivan.android.favorites.FavoritesDataSource;
import de.dalvivan.android.favorites.RequestFavoritesUpdateEvent;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

/**
 * "Specific" ViewHolder, which refers to the reload-button in the favorites-view.
 */
public class ReloadButtonViewHolder extends SongListViewHolder {

  private View layout;

  public ReloadButtonViewHolder(final View v) {
    super(v);
    layout = v;

    // The whole row view is the click target.
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Timber.v(false, "onClick()");
        EventBusImpl.post(new RequestFavoritesUpdateEvent());
      }
    });
  }

  public void hide() {
    // GONE removes the row from layout entirely rather than just making it invisible.
    layout.setVisibility(View.GONE);
  }

  public void show() {
    layout.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideDivider() {
    // no divider
  }

  @Override
  public void showDivider() {
    // no divider
  }

  @Override
  public void bind(FavoritesDataSource favoritesDataSource) {
    // no need to bind something
  }

}
