/*
 * Generic type without methods, parameterized by source and result types.
 */
package app.radio;

public interface Transformer<From, To>
{
}
