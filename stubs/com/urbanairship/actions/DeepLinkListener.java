// Stand-in for Urban Airship's deep-link hook (com.urbanairship.actions.DeepLinkListener).
package com.urbanairship.actions;

public interface DeepLinkListener {

    /** Returns true when the app handled the link. */
    boolean onDeepLink(String deepLink);
}
