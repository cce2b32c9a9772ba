/*
 * Base type for favorites list rows, letting the adapter bind a FavoritesDataSource and toggle a
 * row's divider without knowing the row's layout.
 */
package de.dalvivan.android.favorites.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.favorites.FavoritesDataSource;

public abstract class SongListViewHolder extends RecyclerView.ViewHolder {

  public SongListViewHolder(View v) {
    super(v);
  }

  public abstract void hideDivider();

  public abstract void showDivider();

  public abstract void bind(FavoritesDataSource favoritesDataSource);
}
