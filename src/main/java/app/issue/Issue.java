package app.issue;

/**
 * Base type of an issue. Issues are ordered by severity; at equal severity an issue
 * that is not always reported sorts after one that is.
 */
public abstract class Issue implements Comparable<Issue> {

    @Override
    public int compareTo(Issue other) {
        // Severities compare in Severity's declaration order.
        int compareTo = getSeverity().compareTo(other.getSeverity());
        // At equal severity an unreported issue yields 1 against a reported one and a reported
        // issue -1 against an unreported one; every other case returns the severity comparison.
        return compareTo == 0 && isReported() != other.isReported() ? (isReported() ? -1 : 1) : compareTo;
    }

    /** Whether this issue is always reported. */
    public abstract boolean isReported();

    /** Returns the severity of this issue. */
    public abstract Severity getSeverity();
}
