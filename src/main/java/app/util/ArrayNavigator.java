/*
 * Steps an index through a fixed array and reports the current element to a Callback, debounced on
 * the main-thread Handler. moveNext and movePrevious change the index at once but post the
 * notification delayMs later, cancelling any pending one.
 */
package app.util;

import api.Callback;
import core.App;

import android.os.Handler;

public class ArrayNavigator<T, E> {
    public final T[] items;
    private int delayMs = 300;
    private final Handler handler = App.mainHandler();
    private int index = 0;
    private Callback<T> listener = null;
    private final Runnable notifyTask = new Runnable() {
        public void run() {
            ArrayNavigator.this.pending = false;
            if (ArrayNavigator.this.listener != null) {
                ArrayNavigator.this.listener.call(ArrayNavigator.this.current());
            }
        }
    };
    private boolean pending = false;
    private E tag = null;

    public ArrayNavigator(T[] items, E tag) {
        this.items = items;
        this.tag = tag;
    }

    /**
     * Reposting replaces any pending notification, so rapid moves yield one callback. Example:
     * with delayMs 300, two moveNext calls 100 ms apart starting at index 0 give a single call
     * with items[2], about 300 ms after the second move.
     */
    private void scheduleNotify() {
        if (this.pending) {
            this.handler.removeCallbacks(this.notifyTask);
        }
        this.pending = true;
        this.handler.postDelayed(this.notifyTask, (long) this.delayMs);
    }

    /**
     * Returns null for an out-of-range index, which is what an empty array gives.
     */
    public T current() {
        int i = this.index;
        if (i <= -1 || i >= this.items.length) {
            return null;
        }
        return this.items[this.index];
    }

    public E getTag() {
        return this.tag;
    }

    public int getIndex() {
        return this.index;
    }

    public int getDelayMs() {
        return this.delayMs;
    }

    public Callback<T> getListener() {
        return this.listener;
    }

    /**
     * Example: with three items this is true at indexes 0 and 1, and false at 2, where it also
     * logs a warning. An empty array gives false.
     */
    public boolean hasNext() {
        boolean canAdvance = this.index < this.items.length - 1;
        if (!canAdvance) {
            AppLog.instance().warn("No next element");
        }
        return canAdvance;
    }

    public boolean hasPrevious() {
        boolean canAdvance = this.index > 0;
        if (!canAdvance) {
            AppLog.instance().warn("No previous element");
        }
        return canAdvance;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setListener(Callback<T> listener) {
        this.listener = listener;
    }

    public void moveNext() {
        int i = this.index;
        if (i + 1 < this.items.length) {
            this.index = i + 1;
            scheduleNotify();
        }
    }

    public void movePrevious() {
        if (this.index - 1 >= 0) {
            this.index--;
            scheduleNotify();
        }
    }

    /**
     * Matches by reference, not equals, and sets the index without scheduling a notification. If
     * the object is absent, the index stays and a warning is logged.
     */
    public void moveTo(T obj) {
        int i = 0;
        while (i < this.items.length) {
            if (this.items[i] != obj) {
                i++;
            } else {
                this.index = i;
                return;
            }
        }
        AppLog.instance().warn("Object not found in list, index not updated.");
    }
}
