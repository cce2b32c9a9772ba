package app.issue;

import com.google.gson.reflect.TypeToken;

/**
 * Holds the type token for {@link DefaultIssue}.
 */
public final class IssueTypes {
    /**
     * The empty braces make an anonymous subclass, so DefaultIssue stays readable from its generic
     * superclass at runtime.
     */
    private static final TypeToken<DefaultIssue> TYPE_TOKEN = new TypeToken<DefaultIssue>() {};

    public static final TypeToken<DefaultIssue> getTypeToken() {
        return IssueTypes.TYPE_TOKEN;
    }
}
