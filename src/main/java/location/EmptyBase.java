/*
 * Empty base class; `ObjectUtils` extends it.
 */
package location;

class EmptyBase
{
}
