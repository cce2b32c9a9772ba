/*
 * Records the layouts that have been shown as a stack of BackStackEntry objects so back navigation
 * can return to the previous one. addToBackStack pushes an entry unless the top already stands for
 * the same layout: hybrid layouts must match identifier, entry point and URL, and also receive
 * their new entry, while native layouts match on identifier only. popAndShow removes both the
 * current and the previous entry and hands the previous one to
 * LayoutController.restoreFromBackStack. The stack is written to a Bundle in onSaveInstanceState
 * and read back in onRestoreInstanceState, which fills only an empty stack.
 */
package de.dalvivan.android.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.dalvivan.android.hybrid.HybridEntryPoint;
import de.dalvivan.android.hybrid.LayoutHybrid;
import de.dalvivan.android.utils.ExceptionUtils;
import de.dalvivan.android.utils.Timber;

import java.util.Stack;

class BackStack {

    private static final String BUNDLE_KEY_BACK_STACK_DATA = "BackStack.Data";

    @NonNull
    private final LayoutController layoutController;

    @NonNull
    private final Context context;

    @NonNull
    private Stack<BackStackEntry> entries = new Stack<>();

    BackStack(@NonNull final LayoutController layoutController, @NonNull final Context context) {
        this.layoutController = layoutController;
        this.context = context;
    }

    void addToBackStack(@NonNull final Layout layout) {
        Timber.v(false, "addToBackStack | %s", layout.getIdentifier());

        if (layout instanceof LayoutHybrid) {
            handeLayoutHybrid((LayoutHybrid) layout);
        } else {
            handleNativeLayout(layout);
        }
    }

    private void handeLayoutHybrid(@NonNull final LayoutHybrid layout) {
        if (equalsLastEntry(layout.getIdentifier(), layout.getEntryPoint())) {
            Timber.v(false, "handeLayoutHybrid() | ABORT because equals %s", layout.getIdentifier());
            return;
        }

        final BackStackEntry entry = new BackStackEntry(layout.getIdentifier(), layout.getEntryPoint(), context);
        entries.add(entry);
        // The layout gets the same entry object that is stored on the stack.
        layout.setBackStackEntry(entry);

    }

    private boolean equalsLastEntry(@NonNull final LayoutIdentifier identifier, @NonNull final HybridEntryPoint entryPoint) {
        if (entries.size() > 0) {
            final BackStackEntry lastEntry = entries.peek();

            // Identifiers and entry points are enum constants, so reference comparison is exact.
            if (lastEntry.identifier == identifier && lastEntry.entryPoint == entryPoint) {
                // With no stored URL, matching identifier and entry point are enough; otherwise
                // the URL resolved now must equal the stored one, so the same entry point with a
                // changed URL pushes a new entry.
                return lastEntry.entryPointUrl != null ? lastEntry.entryPointUrl.equals(entryPoint.getUrl(context)) : true;
            }
        }

        return false;
    }

    private void handleNativeLayout(@NonNull final Layout layout) {
        if (entries.size() > 0 && entries.peek().identifier == layout.getIdentifier()) {
            // the same element is already on top
            Timber.v(false, "handleNativeLayout() | element already in backstack (identifier == %s)", layout.getIdentifier());
            return;
        }

        // Native entries carry no entry point, so their URL is null.
        entries.add(new BackStackEntry(layout.getIdentifier(), null, context));
    }

    void onSaveInstanceState(@NonNull final Bundle outState) {
        try {
            Timber.v(false, "saving: " + entries.size());
            // Copying bottom to top lets onRestoreInstanceState re-add entries in the same order,
            // keeping the current layout on top.
            final BackStackEntry[] data = new BackStackEntry[entries.size()];

            int i = 0;
            for (final BackStackEntry entry : entries) {
                data[i++] = entry;
            }

            outState.putParcelableArray(BUNDLE_KEY_BACK_STACK_DATA, data);
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        Timber.d(false, "onRestoreInstanceState()");

        // Restoring into a non-empty stack would mix old and new entries, so this is reported and
        // skipped.
        if (!entries.isEmpty()) {
            ExceptionUtils.logAndSend("NOT Empty but: " + toString());
            return;
        }

        try {
            if (savedInstanceState.containsKey(BUNDLE_KEY_BACK_STACK_DATA)) {
                final Parcelable[] raw = savedInstanceState.getParcelableArray(BUNDLE_KEY_BACK_STACK_DATA);
                if (raw != null) {
                    for (final Parcelable parcelable : raw) {
                        // A non-BackStackEntry element throws ClassCastException, caught below;
                        // entries added before it stay on the stack.
                        final BackStackEntry entry = (BackStackEntry) parcelable;
                        Timber.v(false, "entry: %s", entry.identifier);
                        entries.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionUtils.logAndSend(e);
        }
    }

    boolean hasEntries() {
        // True only with two or more entries, because the top one is the layout now shown; this
        // matches popAndShow's precondition.
        return entries.size() > 1;
    }

    void popAndShow() {
        if (entries.size() < 2) {
            ExceptionUtils.logAndSend("Less than two entries, popAndShow should not be called in this scenario");
            return;
        }

        // With [A, B, C], C and B are popped, leaving [A], and B is restored.
        final BackStackEntry current = entries.pop();
        final BackStackEntry preLastEntry = entries.pop();

        Timber.v(false, "current == %s | previous == %s", current, preLastEntry);

        Timber.v(false, "popAndShow() %s", preLastEntry.identifier);

        layoutController.restoreFromBackStack(preLastEntry);
    }

    void clearBackstack() {
        Timber.v(false, "clearBackstack()");
        // Replaces the stack with a new one rather than emptying the old instance.
        entries = new Stack<>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());

        if (entries.isEmpty()) {
            sb.append(" - EMPTY");
        } else {
            sb.append(" - SIZE: ");
            sb.append(entries.size());

            for (final BackStackEntry be : entries) {
                sb.append(" | ");
                sb.append(be);
            }
        }

        return sb.toString();
    }
}
