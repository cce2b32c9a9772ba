/*
 * Final class implementing `mb.b_2`, with no members of its own.
 */
package location;

public final class EmptyCallbacks implements mb.b_2
{
}
