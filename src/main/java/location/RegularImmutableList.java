/*
 * Immutable list backed by an array whose first size slots hold the elements. It reports itself as
 * a full view starting at index 0, so toArray and copyOf can copy the array range directly.
 */
package location;

import com.google.common.base.Preconditions;

final class RegularImmutableList extends ImmutableList {
    static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    final transient Object[] array;
    private final transient int size;

    RegularImmutableList(Object[] array, int length) {
        this.array = array;
        this.size = length;
    }

    @Override
    final int copyIntoArray(Object[] dst, int offset) {
        System.arraycopy(this.array, 0, dst, offset, this.size);
        return offset + this.size;
    }

    @Override
    final int internalEndIndex() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        // Only 0 <= index < size is allowed, even when the array is longer; getClass throws
        // NullPointerException for a null slot.
        Preconditions.checkElementIndex(index, this.size, "index");
        Object element = this.array[index];
        element.getClass();
        return element;
    }

    @Override
    final int internalStartIndex() {
        return 0;
    }

    @Override
    final boolean isPartialView() {
        return false;
    }

    @Override
    final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
