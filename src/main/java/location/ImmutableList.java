/*
 * Read-only random-access list whose subclasses supply only get and size; iteration, search,
 * equality, hashing and copying are built on those two. copyOf and construct return the shared
 * empty instance or wrap an array in a RegularImmutableList. subList returns this, the empty
 * instance or a SubList view. Iterators are ListItr cursors, with one shared instance for empty
 * lists.
 */
package location;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Shared by empty lists: with size 0 and position 0 its cursor can never move, so one instance
     * holds no per-list state.
     */
    private static final UnmodifiableListIterator EMPTY_ITERATOR;

    static {
        EMPTY_ITERATOR = new ListItr(RegularImmutableList.EMPTY, 0);
    }

    ImmutableList() {
    }

    /**
     * Wraps contents without copying and uses only the first size slots, so the caller must not
     * change the array afterwards.
     */
    static ImmutableList construct(Object[] contents, int size) {
        if (size == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(contents, size);
    }

    public static ImmutableList copyOf(Collection coll) {
        if (coll instanceof ImmutableCollection) {
            ImmutableCollection immutable = (ImmutableCollection) coll;
            ImmutableList list = immutable.asList();
            // A partial view such as SubList is copied out into a fresh array, so the result holds
            // only its own elements rather than a view onto the parent.
            if (list.isPartialView()) {
                Object[] elements = list.toArray();
                list = construct(elements, elements.length);
            }
            return list;
        }
        // Any other collection is snapshotted through toArray, and a null element is rejected with
        // its index; e.g. [a, null] fails with "at index 1".
        Object[] objArray = coll.toArray();
        int length = objArray.length;
        for (int i = 0; i < length; i++) {
            if (objArray[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return construct(objArray, length);
    }

    public static ImmutableList of() {
        return RegularImmutableList.EMPTY;
    }

    @Override
    public final UnmodifiableListIterator listIterator(int index) {
        // The index may equal size, which places the cursor after the last element; anything
        // outside 0..size throws before the empty shortcut.
        Preconditions.checkPositionIndex(index, size(), "index");
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ListItr(this, index);
    }

    @Override
    @Deprecated
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    int copyIntoArray(Object[] dst, int offset) {
        int size = size();
        for (int index = 0; index < size; index++) {
            dst[offset + index] = get(index);
        }
        return offset + size;
    }

    @Override
    public final boolean contains(Object obj) {
        // Relies on indexOf, so contains(null) is false without scanning.
        if (indexOf(obj) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        int size;
        Iterator ourIt;
        Iterator theirIt;
        if (obj == this) {
            return true;
        }
        // Can equal any List with the same elements in the same order, not only another immutable
        // list.
        if (!(obj instanceof List)) {
            return false;
        }
        List other = (List) obj;
        size = size();
        if (size != other.size()) {
            return false;
        } else if (other instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!ObjectUtils.equal(get(i), other.get(i))) {
                    return false;
                }
            }
            return true;
        } else {
            ourIt = iterator();
            theirIt = other.iterator();
            while (ourIt.hasNext()) {
                if (theirIt.hasNext()) {
                    if (!ObjectUtils.equal(ourIt.next(), theirIt.next())) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if (theirIt.hasNext()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Uses the List formula h = 31*h + e.hashCode() starting from 1, so it matches other lists
     * with equal elements; e.g. element hashes 2 and 5 give 1*31+2 = 33, then 33*31+5 = 1028.
     */
    @Override
    public final int hashCode() {
        int size;
        int hashCode;
        int i = 1;
        size = size();
        int i2 = 0;
        while (i2 < size) {
            hashCode = get(i2).hashCode();
            i2++;
            i = (i * 31) + hashCode;
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // A null argument returns -1 at once; otherwise each element is matched with obj.equals.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    @Deprecated
    public final ImmutableList asList() {
        return this;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return listIterator(0);
    }

    @Override
    @Deprecated
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        // Requires 0 <= fromIndex <= toIndex <= size; e.g. at size 5, subList(1, 4) gives a
        // SubList at offset 1 with length 3, while subList(0, 5) returns this.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new SubList(this, fromIndex, length);
    }
}
