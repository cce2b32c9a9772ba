/*
 * Fans one updateUi call out to many registered observers, holding each through a WeakReference so
 * registration alone does not keep an observer alive. References whose observer has been collected
 * are pruned during updateUi.
 */
package de.dalvivan.android.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class UiObserverList implements UiObserver {

    private final ArrayList<WeakReference<UiObserver>> observers = new ArrayList<>();

    public void add(UiObserver observer){
        observers.add(new WeakReference<>(observer));
    }

    /**
     * Duplicates are judged by equals and hashCode of the still-live observers; plain add skips
     * this check, so an observer added twice is notified twice.
     */
    public void addIfRequired(UiObserver observer){
        if (!isAlreadyPresent(observer)){
            observers.add(new WeakReference<>(observer));
        }
    }

    @Override public void updateUi() {
        ArrayList<WeakReference<UiObserver>> itemsToRemove = new ArrayList<>();
        for (WeakReference<UiObserver> uiObserverWeakReference : observers){
            UiObserver uiObserver = uiObserverWeakReference.get();
            if (uiObserver != null){
                uiObserver.updateUi();
            } else {
                itemsToRemove.add(uiObserverWeakReference);
            }
        }

        // Cleared references are collected first and removed after the loop, since removing inside
        // the for-each would throw ConcurrentModificationException.
        observers.removeAll(itemsToRemove);
    }

    private boolean isAlreadyPresent(UiObserver uiObserver){
        HashSet<UiObserver> uniqueSet = new HashSet<>();

        for (WeakReference<UiObserver> uiObserverWeakReference : observers){
            UiObserver currentUiObserver = uiObserverWeakReference.get();
            if (currentUiObserver != null){
                uniqueSet.add(currentUiObserver);
            }
        }

        return uniqueSet.contains(uiObserver);
    }
}
