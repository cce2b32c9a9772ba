/*
 * Iterator over an ImmutableList that reads each position through the list's get, using the size
 * taken when it was created.
 */
package location;

final class ListItr extends IndexedListIterator {
    private final ImmutableList list;

    ListItr(ImmutableList list, int position) {
        super(list.size(), position);
        this.list = list;
    }

    @Override
    protected final Object elementAt(int index) {
        return this.list.get(index);
    }
}
