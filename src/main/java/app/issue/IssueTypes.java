package app.issue;

import typeinfo.TypeInfo;

/**
 * Holds the type token for {@link DefaultIssue}.
 */
public final class IssueTypes {
    /**
     * The empty braces make an anonymous subclass, so DefaultIssue stays readable from its generic
     * superclass at runtime.
     */
    private static final TypeInfo.Token<DefaultIssue> TYPE_TOKEN = new TypeInfo.Token<DefaultIssue>() {};

    public static final TypeInfo.Token<DefaultIssue> getTypeToken() {
        return IssueTypes.TYPE_TOKEN;
    }
}
