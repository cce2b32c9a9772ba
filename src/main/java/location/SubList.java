/*
 * View over a range of a parent ImmutableList that maps each index by adding offset. It marks
 * itself as partial, so copyOf copies it out.
 */
package location;

import com.google.common.base.Preconditions;

final class SubList extends ImmutableList {
    final ImmutableList parent;
    final transient int offset;
    final transient int length;

    SubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    final int internalEndIndex() {
        // Adds the parent's own start, so toArray copies the right range of the shared array; e.g.
        // offset 2 and length 6 over a parent starting at 0 give the range 2 to 8.
        return this.parent.internalStartIndex() + this.offset + this.length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length, "index");
        return this.parent.get(index + this.offset);
    }

    @Override
    final int internalStartIndex() {
        return this.parent.internalStartIndex() + this.offset;
    }

    @Override
    final boolean isPartialView() {
        return true;
    }

    @Override
    final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        // Nested views go back to the parent; e.g. subList(1, 3) on a view at offset 2 becomes
        // parent.subList(3, 5).
        return this.parent.subList(fromIndex + this.offset, toIndex + this.offset);
    }
}
