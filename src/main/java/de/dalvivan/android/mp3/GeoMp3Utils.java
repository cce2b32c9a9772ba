/*
 * Declares an empty utility class with no members.
 */
package de.dalvivan.android.mp3;

public class GeoMp3Utils {
}
