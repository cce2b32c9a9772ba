/*
 * Keeps string ids unique and in insertion order; addFirst moves an id already present to the
 * front.
 */
package de.dalvivan.android.favorites;

import java.util.LinkedHashSet;
import java.util.Set;

public class MasterIdStorageSet extends LinkedHashSet<String> {

  public boolean addFirst(String masterId) {
    Set<String> copy = new LinkedHashSet<String>();
    copy.addAll(this);
    clear();
    return this.add(masterId) && this.addAll(copy);
  }
}
