/*
 * Empty EventBase subclass with no fields; its type alone is the message.
 */
package de.dalvivan.android.content;

import de.dalvivan.android.utils.EventBase;

class AppForegroundEvent extends EventBase {
}
