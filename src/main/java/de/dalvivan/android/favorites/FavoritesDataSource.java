package de.dalvivan.android.favorites;

import de.dalvivan.android.songs.Song;

import java.util.List;

/**
 * The songs of one row of the favorites list, left to right; a place past the last song reads as
 * null.
 */
public class FavoritesDataSource {

  private final List<Song> songs;

  FavoritesDataSource(List<Song> songs) {
    this.songs = songs;
  }

  public Song getSong(int index) {
    return index < songs.size() ? songs.get(index) : null;
  }

  public Song getLeft() {
    return getSong(0);
  }

  public Song getRight() {
    return getSong(1);
  }
}
