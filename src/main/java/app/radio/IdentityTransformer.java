/*
 * A single shared Transformer with no methods of its own; the private constructor keeps INSTANCE
 * the only one.
 */
package app.radio;

public final class IdentityTransformer implements Transformer
{
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    private IdentityTransformer()
    {

    }
}
