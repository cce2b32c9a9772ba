package de.dalvivan.android.content;

import android.os.Bundle;

/**
 * A layout which can store its state and its backstack
 */
public interface LayoutStateful extends Layout {
    /**
     * When this returns true, back presses go to goBack instead of the controller's back stack.
     */
    boolean canGoBack();

    void goBack();

    void onSaveInstanceStateCustom(Bundle outState);

    void onRestoreInstanceStateCustom(Bundle bundle);
}
