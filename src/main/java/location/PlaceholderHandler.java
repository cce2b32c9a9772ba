/*
 * Final class implementing `mb.h_2`, with no members of its own.
 */
package location;

public final class PlaceholderHandler implements mb.h_2
{
}
