/*
 * Bidirectional cursor over a fixed number of elements, each fetched through the subclass's
 * elementAt. The position sits between elements and ranges from 0 to size. next reads at the
 * position and then moves right, while previous moves left and then reads there.
 */
package location;

import com.google.common.base.Preconditions;

import java.util.NoSuchElementException;

abstract class IndexedListIterator extends UnmodifiableListIterator {
    private final int size;
    private int position;

    /**
     * The size is fixed here, so the cursor does not track later changes; a start position outside
     * 0..size throws.
     */
    protected IndexedListIterator(int size, int position) {
        Preconditions.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    protected abstract Object elementAt(int i);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.position;
            this.position = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // E.g. with size 2 at position 2, previous returns elementAt(1) and leaves the
            // position at 1, so nextIndex is then 1.
            int i = this.position - 1;
            this.position = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
