package app.issue;

/** Severity is an enum describing how bad the issue is */
public enum Severity {
    /**
     * Declaration order sets how Issue.compareTo sorts, so reordering constants changes issue
     * order.
     */
    WARNING,
    ERROR,
    HIDDEN
}
