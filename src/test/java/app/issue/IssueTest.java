package app.issue;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IssueTest {

    private static Issue issue(Severity severity, boolean reported) {
        return new Issue() {
            @Override public boolean isReported() { return reported; }
            @Override public Severity getSeverity() { return severity; }
        };
    }

    @Test
    public void issuesSortBySeverityThenReportedFirst() {
        Issue hidden = issue(Severity.HIDDEN, true);
        Issue quietWarning = issue(Severity.WARNING, false);
        Issue error = issue(Severity.ERROR, true);
        Issue reportedWarning = new DefaultIssue() {
            @Override public Severity getSeverity() { return Severity.WARNING; }
        };
        List<Issue> issues = new ArrayList<>(List.of(hidden, quietWarning, error, reportedWarning));

        Collections.sort(issues);

        assertEquals(List.of(reportedWarning, quietWarning, error, hidden), issues);
    }
}
