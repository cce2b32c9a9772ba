/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package de.dalvivan.android.settings.remote;

public class RemoteChannels {
}
