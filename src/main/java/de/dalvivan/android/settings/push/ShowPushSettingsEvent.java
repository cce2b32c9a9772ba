package de.dalvivan.android.settings.push;

import de.dalvivan.android.utils.EventBase;

/**
 * Triggers displaying of push settings overlay
 */
public class ShowPushSettingsEvent extends EventBase {
}
