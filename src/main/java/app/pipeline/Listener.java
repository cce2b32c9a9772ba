package app.pipeline;

import editing.EditTarget;

/**
 * Callback that receives an {@link EditTarget}; does nothing by default.
 */
public interface Listener {

    /**
     * Empty default, so implementers override it only when they need it.
     */
    default void onStep(EditTarget builder) {
    }
}
