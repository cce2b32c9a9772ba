/*
 * Empty final implementation of mb.j_2 that adds no members of its own.
 */
package location;

public final class EmptyLocationApi implements mb.j_2 {
}
