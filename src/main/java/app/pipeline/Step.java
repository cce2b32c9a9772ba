package app.pipeline;

import editing.EditTarget;

/**
 * A step over the range from {@link #start} to {@link #end} that can be applied to an
 * {@link EditTarget}.
 */
public abstract class Step {

    /**
     * Start of the step's range.
     */
    public final int start;

    /**
     * End of the step's range.
     */
    public final int end;

    /**
     * No ordering between start and end is checked; both are stored as given.
     */
    public Step(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Applies the specific step to the given target.
     */
    public abstract void apply(EditTarget builder);
}
