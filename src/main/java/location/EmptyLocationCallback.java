/*
 * Empty final implementation of mb.q_2 that declares no fields or methods.
 */
package location;

public final class EmptyLocationCallback implements mb.q_2 {
}
