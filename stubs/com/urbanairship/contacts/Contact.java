// Stand-in for Urban Airship's contact (com.urbanairship.contacts.Contact): keeps the named user id.
package com.urbanairship.contacts;

public class Contact {

    private String namedUserId;

    public synchronized void identify(String externalId) {
        namedUserId = externalId;
    }

    public synchronized void reset() {
        namedUserId = null;
    }

    public synchronized String getNamedUserId() {
        return namedUserId;
    }
}
