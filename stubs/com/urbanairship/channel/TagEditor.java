// Stand-in for Urban Airship's tag editor (com.urbanairship.channel.TagEditor): queues edits until apply().
package com.urbanairship.channel;

import java.util.HashSet;
import java.util.Set;

public class TagEditor {

    private final AirshipChannel channel;
    private final Set<String> added = new HashSet<>();
    private final Set<String> removed = new HashSet<>();

    TagEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public TagEditor addTag(String tag) {
        removed.remove(tag);
        added.add(tag);
        return this;
    }

    public TagEditor removeTag(String tag) {
        added.remove(tag);
        removed.add(tag);
        return this;
    }

    public void apply() {
        channel.applyTagEdits(added, removed);
    }
}
