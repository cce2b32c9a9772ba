/*
 * Abstract read-only collection in which every mutator is final and throws
 * UnsupportedOperationException. Iteration goes through the subclass's unmodifiableIterator. Both
 * toArray forms fill their result through copyIntoArray, internalArray and the start and end
 * indexes that subclasses override.
 */
package location;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    /**
     * Zero-length seed for toArray(): for a non-empty collection it is too short, so a new array
     * of size() is made; for an empty one this shared array itself is returned.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];

    ImmutableCollection() {
    }

    @Override
    @Deprecated
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    int copyIntoArray(Object[] dst, int offset) {
        throw null;
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    int internalEndIndex() {
        throw null;
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    int internalStartIndex() {
        throw null;
    }

    public ImmutableList asList() {
        throw null;
    }

    public abstract UnmodifiableIterator unmodifiableIterator();

    abstract boolean isPartialView();

    @Override
    @Deprecated
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    Object[] internalArray() {
        throw null;
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        Objects.requireNonNull(array);
        int size = size();
        int length = array.length;
        // When the array is too small, a subclass exposing a backing array returns a copy of
        // exactly its live range, typed like the argument; otherwise a new array of the argument's
        // component type is made and filled below.
        if (length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalStartIndex(), internalEndIndex(), array.getClass());
            }
            Class<?> componentType = array.getClass().getComponentType();
            array = (Object[]) Array.newInstance(componentType, size);
        } else if (length > size) {
            array[size] = null;
        }
        copyIntoArray(array, 0);
        return array;
    }
}
