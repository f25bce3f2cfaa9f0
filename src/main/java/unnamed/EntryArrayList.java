/*
 * Holds a fixed array of ByteString items as a read-only random-access list and, through
 * TrieEncoder, writes a group of byte strings into a Buffer as a trie of 32-bit ints. encodeRange
 * is recursive: each call writes one node for a slice of the input and builds that node's children
 * in a separate Buffer, which is appended after the node. Because the children go in their own
 * buffer, their positions can be computed before they are written. Positions are counted in ints,
 * not bytes, and a slot that points at a child holds the negated position; other slots hold scores
 * or byte values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.RandomAccess;

public final class EntryArrayList extends AbstractFixedList implements RandomAccess {
    public static final TrieEncoder encoder = new TrieEncoder(null);
    public final ByteString[] items;
    public final int[] offsets;

    public EntryArrayList(ByteString[] items, int[] offsets, ConstructorMarker marker) {
        super(0);
        this.items = items;
        this.offsets = offsets;
    }

    @Override
    public final int getSize() {
        return this.items.length;
    }

    @Override
    public final boolean contains(Object element) {
        // Anything that is not a ByteString, including null, answers false without reaching the
        // superclass search; indexOf and lastIndexOf answer -1 the same way.
        return !(element instanceof ByteString) ? false : super.contains((ByteString) element);
    }

    @Override
    public final Object get(int index) {
        return this.items[index];
    }

    @Override
    public final int indexOf(Object element) {
        return !(element instanceof ByteString) ? -1 : super.indexOf((ByteString) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return !(element instanceof ByteString) ? -1 : super.lastIndexOf((ByteString) element);
    }

    public static final class TrieEncoder {
        public TrieEncoder(ConstructorMarker marker) {
        }

        // Writes the trie node for byteStrings[start, limit), which all share their first byteStringOffset bytes.
        public static void encodeRange(long rangeOffset, Buffer sink, int byteStringOffset, ArrayList byteStrings, int start, int limit, ArrayList scores) {
            // An empty range (start >= limit) goes to the requirement failure at the end. Every
            // string in the range must also be at least byteStringOffset bytes long.
            if (start < limit) {
                for (int i = start; i < limit; i++) {
                    if (((ByteString) byteStrings.get(i)).size() < byteStringOffset) {
                        Checks.requirementFailed("Failed requirement.");
                        return;
                    }
                }
                ByteString from = (ByteString) byteStrings.get(start);
                ByteString to = (ByteString) byteStrings.get(limit - 1);
                int prefixIndex;
                // A string that ends exactly at the shared prefix owns this node: its score
                // becomes the node's prefixIndex and it is dropped from the range. Otherwise -1
                // records that no string ends here.
                if (byteStringOffset == from.size()) {
                    prefixIndex = ((Number) scores.get(start)).intValue();
                    start++;
                    from = (ByteString) byteStrings.get(start);
                } else {
                    prefixIndex = -1;
                }
                // If the first and last bytes at the offset differ, a select node is written; if
                // they are equal, a scan node is written further down. Comparing only the two ends
                // assumes the range is sorted.
                if (from.getByte(byteStringOffset) != to.getByte(byteStringOffset)) {
                    int i = 1;
                    // Distinct bytes are counted as changes between neighbours, so equal bytes
                    // must be adjacent; the bytes a,a,b,c give i = 3.
                    for (int i2 = start + 1; i2 < limit; i2++) {
                        if (((ByteString) byteStrings.get(i2 - 1)).getByte(byteStringOffset) != ((ByteString) byteStrings.get(i2)).getByte(byteStringOffset)) {
                            i++;
                        }
                    }
                    // Children start after this node's 2 header ints, i byte values and i targets.
                    // With an empty sink, rangeOffset 0 and i = 3, that is 0 + 0 + 2 + 6 = 8.
                    long childStart = sink.size / 4L + rangeOffset + 2L + (i << 1);
                    sink.writeInt(i);
                    sink.writeInt(prefixIndex);
                    for (int i2 = start; i2 < limit; i2++) {
                        byte rangeByte = ((ByteString) byteStrings.get(i2)).getByte(byteStringOffset);
                        if (i2 == start || rangeByte != ((ByteString) byteStrings.get(i2 - 1)).getByte(byteStringOffset)) {
                            // Each distinct byte is written once, masked to the range 0..255.
                            sink.writeInt(rangeByte & 0xff);
                        }
                    }
                    Buffer childNodes = new Buffer();
                    int rangeEnd;
                    for (; start < limit; start = rangeEnd) {
                        byte rangeByte = ((ByteString) byteStrings.get(start)).getByte(byteStringOffset);
                        // next keeps start + 1 so that a run of length one can be recognised after
                        // the scan has moved rangeEnd.
                        int next = rangeEnd = start + 1;
                        while (true) {
                            if (rangeEnd >= limit) {
                                rangeEnd = limit;
                                break;
                            }
                            if (rangeByte != ((ByteString) byteStrings.get(rangeEnd)).getByte(byteStringOffset)) {
                                break;
                            }
                            rangeEnd++;
                        }
                        // A run holding a single string that ends right after this byte is a leaf,
                        // so its score is written in place of a pointer.
                        if (next == rangeEnd && byteStringOffset + 1 == ((ByteString) byteStrings.get(start)).size()) {
                            sink.writeInt(((Number) scores.get(start)).intValue());
                        } else {
                            // Children are laid out one after another in childNodes, so each
                            // pointer adds the ints already buffered there to childStart before
                            // the recursive call grows the buffer.
                            sink.writeInt((int) (childNodes.size / 4L + childStart) * -1);
                            encodeRange(childStart, childNodes, byteStringOffset + 1, byteStrings, start, rangeEnd, scores);
                        }
                    }
                    // childNodes is appended only after every target slot has been written, which
                    // is what makes childStart land on the first child.
                    sink.writeAll(childNodes);
                    return;
                }
                // From here on, all strings share their byte at the offset. The common run of the
                // first and last strings, which sorted input makes common to all, becomes a scan
                // node.
                int scanLimit = Math.min(from.size(), to.size());
                int prefixLength = 0;
                for (int i3 = byteStringOffset; i3 < scanLimit && from.getByte(i3) == to.getByte(i3); i3++) {
                    prefixLength++;
                }
                // A scan node is 2 header ints, prefixLength byte values and one target; with
                // prefixLength 3 the child starts 6 ints after the node.
                long childStart2 = sink.size / 4L + rangeOffset + 2L + prefixLength + 1L;
                // The negated length tells a scan node apart from a select node, whose first int
                // is its positive byte count.
                sink.writeInt(-prefixLength);
                sink.writeInt(prefixIndex);
                scanLimit = byteStringOffset + prefixLength;
                for (int i = byteStringOffset; i < scanLimit; i++) {
                    sink.writeInt(from.getByte(i) & 0xff);
                }
                // When one string is left, it must end exactly at the scanned prefix and its score
                // becomes the target; a longer string reaches checkFailed.
                if (start + 1 == limit) {
                    if (scanLimit == ((ByteString) byteStrings.get(start)).size()) {
                        sink.writeInt(((Number) scores.get(start)).intValue());
                        return;
                    }
                    Checks.checkFailed("Check failed.");
                    return;
                }
                Buffer childNodes2 = new Buffer();
                // childNodes2 is still empty here, so the pointer is just -childStart2.
                sink.writeInt((int) (childNodes2.size / 4L + childStart2) * -1);
                encodeRange(childStart2, childNodes2, scanLimit, byteStrings, start, limit, scores);
                sink.writeAll(childNodes2);
                return;
            }
            Checks.requirementFailed("Failed requirement.");
        }
    }
}
