/*
 * Keeps integers in ascending order inside an AtomicReference. Each change builds a new list and
 * swaps it in, so get() returns a snapshot. Duplicates are kept.
 */
package com.usercentrics.tcf.core.model

import java.util.concurrent.atomic.AtomicReference

class SortedList {

  private val list = AtomicReference<List<Int>>(listOf())

  fun get(): List<Int> {
      return list.get()
  }

  val isEmpty: Boolean
      get() {
        return list.get().isEmpty()
      }

  fun max(): Int? {
      return list.get().maxOrNull()
  }

  fun add(value: Int) {
    val mutableList = list.get().toMutableList()
    mutableList.add(value)
    list.set(mutableList.sorted())
  }

  fun remove(value: Int) {
    val mutableList = list.get().toMutableList()
    // Removes only the first equal value, and the rest stays sorted.
    mutableList.remove(value)
    list.set(mutableList)
  }

  operator fun contains(value: Int): Boolean {
      return list.get().contains(value)
  }

}
