// Stand-in for Urban Airship's channel (com.urbanairship.channel.AirshipChannel): keeps the channel's tags.
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class AirshipChannel {

    private final Set<String> tags = new HashSet<>();

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }

    synchronized void applyTagEdits(Set<String> added, Set<String> removed) {
        tags.addAll(added);
        tags.removeAll(removed);
    }
}
