/*
 * Event with no data of its own, posted on the event bus after stored remote settings change.
 */
package de.dalvivan.android.settings.remote;

import de.dalvivan.android.utils.EventBase;

public class RemoteSettingsChangedEvent extends EventBase {
}
