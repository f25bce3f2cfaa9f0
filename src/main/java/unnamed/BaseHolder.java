/*
 * One table of the flat binary emoji metadata (the flatbuffers table role): the byte buffer, the
 * table's position in it, and offset(), which looks up a field's offset through the table's
 * vtable (0 when the field is absent).
 */
package unnamed;

import java.nio.ByteBuffer;

// A flatbuffers-style table view
public class BaseHolder {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    // Offset of the field at vtable slot vtableOffset, or 0 when the table has no such field
    public final int offset(int vtableOffset) {
        if (vtableOffset < vtableSize) {
            return buffer.getShort(vtableStart + vtableOffset);
        }
        return 0;
    }
}
