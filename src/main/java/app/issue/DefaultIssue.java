package app.issue;

/**
 * Base class for issues that are always reported.
 */
public abstract class DefaultIssue extends Issue {

    /**
     * Fixed to true, so a DefaultIssue never takes the tie-break that sorts it later.
     */
    @Override
    public boolean isReported() {
        return true;
    }
}
