package de.dalvivan.android.favorites;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.dalvivan.android.R;
import de.dalvivan.android.favorites.viewholder.DoubleItemViewHolder;
import de.dalvivan.android.favorites.viewholder.QuadrupleItemViewHolder;
import de.dalvivan.android.favorites.viewholder.ReloadButtonViewHolder;
import de.dalvivan.android.favorites.viewholder.SingleItemViewHolder;
import de.dalvivan.android.favorites.viewholder.SongListViewHolder;
import de.dalvivan.android.songs.Song;
import de.dalvivan.android.utils.LoadingStateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the liked songs in rows of one (phone), two (tablet upright) or four (tablet on its side)
 * songs, followed by the reload button.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<SongListViewHolder> implements LoadingStateCallback {

  private static final int TYPE_SINGLE = 1;
  private static final int TYPE_DOUBLE = 2;
  private static final int TYPE_QUADRUPLE = 4;
  private static final int TYPE_RELOAD = 0;

  private final Context context;
  private final FavoritesDataSet favoritesDataSet;
  private final int columns;
  private final List<FavoritesDataSource> rows = new ArrayList<>();
  private LoadingStateCallback loadingStateCallback;

  public FavoritesAdapter(Context context) {
    this.context = context;
    favoritesDataSet = FavoritesDataSet.getInstance(context);
    if (!context.getResources().getBoolean(R.bool.isLandscapeAvailable)) {
      columns = TYPE_SINGLE;
    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      columns = TYPE_QUADRUPLE;
    } else {
      columns = TYPE_DOUBLE;
    }
    buildRows();
  }

  /**
   * The callback hears every change of the data set's state, after the rows are rebuilt.
   */
  public void startLoading(LoadingStateCallback callback) {
    loadingStateCallback = callback;
    favoritesDataSet.addCallback(this);
    favoritesDataSet.requestLikedSongsIfLoggedIn();
  }

  public FavoritesDataSet.DataState getDataState() {
    return favoritesDataSet.getDataState();
  }

  @Override
  public void onLoadingStateChanged() {
    buildRows();
    notifyDataSetChanged();
    if (loadingStateCallback != null) {
      loadingStateCallback.onLoadingStateChanged();
    }
  }

  private void buildRows() {
    rows.clear();
    List<Song> songs = favoritesDataSet.getSongs();
    for (int i = 0; i < songs.size(); i += columns) {
      rows.add(new FavoritesDataSource(songs.subList(i, Math.min(i + columns, songs.size()))));
    }
  }

  @Override
  public int getItemCount() {
    return rows.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return position < rows.size() ? columns : TYPE_RELOAD;
  }

  @Override
  public SongListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    switch (viewType) {
      case TYPE_SINGLE:
        return new SingleItemViewHolder(inflater.inflate(R.layout.layout_favorites_row_single, parent, false));
      case TYPE_DOUBLE:
        return new DoubleItemViewHolder(inflater.inflate(R.layout.layout_favorites_row_double, parent, false));
      case TYPE_QUADRUPLE:
        return new QuadrupleItemViewHolder(inflater.inflate(R.layout.layout_favorites_row_quadruple, parent, false));
      default:
        return new ReloadButtonViewHolder(inflater.inflate(R.layout.layout_favorites_reload, parent, false));
    }
  }

  /**
   * Every song row but the last shows its divider.
   */
  @Override
  public void onBindViewHolder(SongListViewHolder holder, int position) {
    if (position >= rows.size()) {
      return;
    }
    holder.bind(rows.get(position));
    if (position < rows.size() - 1) {
      holder.showDivider();
    } else {
      holder.hideDivider();
    }
  }
}
