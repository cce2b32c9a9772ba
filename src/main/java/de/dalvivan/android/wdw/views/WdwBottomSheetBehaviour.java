/*
 * Bottom-sheet behaviour for a NestedScrollView that keeps the sheet from being hidden and can
 * suppress downward drags. A state callback sets a lock flag when the sheet collapses and clears
 * it when it expands. onNestedPreScroll reads that flag and forwards negative dy as zero while
 * locked. After every state change the current state is passed to the optional Callback.
 */
package de.dalvivan.android.wdw.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.dalvivan.android.utils.Timber;

public class WdwBottomSheetBehaviour extends BottomSheetBehavior<NestedScrollView> {

    /**
     * Set while collapsed or while the sheet slides below its collapsed position (negative slide
     * offset), and cleared only on expansion.
     */
    private boolean isDownwardScrollLocked = false;

    interface Callback {
        void onStateChanged(int newState);
    }

    private Callback callback;

    public WdwBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Timber.v(false, "onStateChanged() | ");
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Timber.v(false, "onStateChanged() | STATE_COLLAPSED");
                    lockDownWardScroll();
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    Timber.v(false, "onStateChanged() | STATE_EXPANDED");
                    unlockDownWardScroll();
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Timber.v(false, "onStateChanged() | STATE_COLLAPSED");
                    // A hidden sheet is sent straight back to collapsed, so the sheet cannot be
                    // dismissed by dragging it away.
                    setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                if (callback == null) {
                    Timber.e("onStateChanged() | callback == null!");
                    return;
                }
                callback.onStateChanged(getState());
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (slideOffset < 0) {
                    lockDownWardScroll();
                }
            }
        });
        // The sheet is asked to open expanded from construction on, matching the unlocked initial
        // flag.
        setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    @Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target, int dx, int dy, int[] consumed, int type) {
        // Example: while locked, a pre-scroll with dy = -30 reaches the base behaviour as 0 and
        // moves nothing, while dy = 30 passes unchanged; when unlocked, both pass unchanged.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, isDownwardScrollLocked && dy < 0 ? 0 : dy, consumed, type);
    }

    void lockDownWardScroll() {
        Timber.v(false, "lockDownWardScroll()");
        isDownwardScrollLocked = true;
    }

    void unlockDownWardScroll() {
        Timber.v(false, "unlockDownWardScroll()");
        isDownwardScrollLocked = false;
    }
}
