package app.buffer;

import java.nio.ByteBuffer;

/**
 * Class that wraps a ByteBuffer which points to a table and provides access to its
 * vtable data.
 */
public class Table {

    /**
     * Used to hold the object's position in the buffer.
     */
    protected int offset;

    /**
     * The underlying ByteBuffer that holds the table data.
     */
    protected ByteBuffer buffer;

    private int vtableStart;
    private int vtableLength;

    TableSupport vtableCache = TableSupport.getDefault();

    /**
     * Returns the position that the relative offset stored at index points to.
     */
    protected int indirect(final int index) {
        // The stored int is relative to its own position: index 100 holding 20 gives 120.
        return index + buffer.getInt(index);
    }

    /**
     * Reads the vtable entry at index, or 0 if index lies past the end of the vtable.
     */
    protected int getVtableEntry(int index) {
        // Entries past the vtable read as 0, so fields missing from the vtable read as absent.
        // With length 8, index 8 gives 0.
        return index < this.vtableLength ? this.buffer.getShort(this.vtableStart + index) : 0;
    }

    /**
     * Points this table at offset in buffer, or clears it when buffer is null.
     */
    protected void init(int offset, ByteBuffer buffer) {
        int vtableLength = 0;
        this.buffer = buffer;
        if (buffer != null) {
            this.offset = offset;
            // The table's first int is subtracted to find its vtable: offset 100 holding 12 puts
            // the vtable at 88.
            this.vtableStart = offset - buffer.getInt(offset);
            // The vtable's first short is its length, compared against byte indexes in
            // getVtableEntry.
            vtableLength = this.buffer.getShort(this.vtableStart);
        } else {
            // With no buffer every position is zero, so every vtable entry reads as 0.
            this.offset = 0;
            this.vtableStart = 0;
        }

        this.vtableLength = vtableLength;
    }

    /**
     * Returns the position of the data that follows the length field of the vector
     * referenced at the given field offset.
     */
    protected int getStringOffset(final int offset) {
        // The field holds an offset relative to itself: table at 100, field 4 holding 40 gives
        // 144, data at 148.
        final int indirectOffset = offset + this.offset + buffer.getInt(offset + this.offset);
        return indirectOffset + 4 /*length*/;
    }

    /**
     * Returns the length stored at the start of the vector referenced at the given field offset.
     */
    protected int getUnionOffset(final int offset) {
        final int indirectOffset = indirect(offset + this.offset);
        // Reads the int at the referenced position, the length stored before the data.
        return buffer.getInt(indirectOffset);
    }
}
