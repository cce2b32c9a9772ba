package de.dalvivan.android.utils;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView's scroll state as an enum. */
public enum ScrollState {
    IDLE,
    DRAGGING,
    SETTLING;

    public static ScrollState from(int recyclerViewScrollState) {
        switch (recyclerViewScrollState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                return DRAGGING;
            case RecyclerView.SCROLL_STATE_SETTLING:
                return SETTLING;
            default:
                return IDLE;
        }
    }
}
