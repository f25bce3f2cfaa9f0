/*
 * A byte string stored as several byte-array segments instead of one array. The directory array
 * has two halves: the first segments.length entries hold each segment's cumulative end offset in
 * the whole string, and the next ones hold where its bytes start inside its array. Byte access,
 * range comparison and appending to a buffer use LoginChecker.segment to find the segment for an
 * offset and then walk forward segment by segment. Other operations flatten the bytes with l() and
 * delegate to a plain ByteString, and serialization writes that flat form.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.Objects;

public final class SegmentedByteString extends ByteString {

    /**
     * The arrays are only read here; k() passes them straight into new Segment objects instead of
     * copying them.
     */
    public final transient byte[][] segments;
    /**
     * For segment i, directory[i] is its end offset in the whole string and
     * directory[segments.length + i] is where its bytes start in segments[i]; for example,
     * segments of 3 and 5 bytes starting at positions 2 and 0 give {3, 8, 2, 0}.
     */
    public final transient int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        super(ByteString.e.a_3);
        this.segments = segments;
        this.directory = directory;
    }

    /**
     * Java serialization writes a flat ByteString with the same bytes in place of this object,
     * since segments and directory are transient.
     */
    private Object writeReplace() {
        return new ByteString(l());
    }

    @Override
    public final ByteString digest(String algorithm) {
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            byte[][] segments = this.segments;
            int length = segments.length;
            int i = 0;
            int previousEnd = 0;
            // Each segment contributes its end offset minus the previous end offset, read from its
            // start position, so the digest covers the bytes in order without flattening them.
            while (i < length) {
                int[] directory = this.directory;
                int segmentPos = directory[length + i];
                int segmentEnd = directory[i];
                instance.update(segments[i], segmentPos, segmentEnd - previousEnd);
                i++;
                previousEnd = segmentEnd;
            }
            byte[] digestBytes = instance.digest();
            Objects.requireNonNull(digestBytes);
            return new ByteString(digestBytes);
        } catch (Throwable thrown) {
            // Any failure, including an unknown algorithm name, is rethrown unchecked.
            throw rethrow(thrown);
        }
    }

    @Override
    public final int size() {
        int[] directory = this.directory;
        // The last cumulative end offset is the total length.
        return directory[this.segments.length - 1];
    }

    /**
     * Computed on a flattened copy.
     */
    @Override
    public final String d() {
        return new ByteString(l()).d();
    }

    @Override
    public final byte[] toByteArray() {
        return l();
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            // The sizes are compared first, so h only runs when the other string is exactly as
            // long.
            if (byteString.size() == size() && h(byteString, size())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final byte getByte(int i) {
        int[] directory = this.directory;
        int lastIndex = this.segments.length - 1;
        // Throws when i is outside 0 to size minus one.
        Preconditions.checkOffsetAndCount(directory[lastIndex], i, 1L);
        // The byte's index in its array is i minus the segment's start offset plus its start
        // position; with {3, 8, 2, 0}, i = 4 lies in segment 1 at index 4 - 3 + 0 = 1.
        int segmentIndex = LoginChecker.segment(this, i);
        int segmentStart = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
        int segmentPosIndex = this.segments.length + segmentIndex;
        return this.segments[segmentIndex][(i - segmentStart) + directory[segmentPosIndex]];
    }

    @Override
    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Offsets or counts out of range return false instead of throwing.
        if (offset >= 0 && offset <= size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
            int end = offset + byteCount;
            int segmentIndex = LoginChecker.segment(this, offset);
            while (offset < end) {
                int[] directory = this.directory;
                int segmentStart = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
                int segmentSize = directory[segmentIndex] - segmentStart;
                int segmentPos = directory[this.segments.length + segmentIndex];
                // count stops at whichever comes first, the requested end or the end of this
                // segment, so a range that spans segments is compared one piece at a time.
                int count = Math.min(end, segmentSize + segmentStart) - offset;
                int start = (offset - segmentStart) + segmentPos;
                byte[] data = this.segments[segmentIndex];
                for (int j = 0; j < count; j++) {
                    if (data[j + start] != other[j + otherOffset]) {
                        return false;
                    }
                }
                otherOffset += count;
                offset += count;
                segmentIndex++;
            }
            return true;
        }
        return false;
    }

    // Compares the first byteCount bytes of this string with the start of other.
    @Override
    public final boolean h(ByteString other, int byteCount) {
        // Returns false when this string is shorter than byteCount.
        if (size() - byteCount >= 0) {
            int segmentIndex = LoginChecker.segment(this, 0);
            int pos = 0;
            int otherOffset = 0;
            while (pos < byteCount) {
                int[] directory = this.directory;
                int segmentStart = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
                int segmentSize = directory[segmentIndex] - segmentStart;
                int segmentPos = directory[this.segments.length + segmentIndex];
                int count = Math.min(byteCount, segmentSize + segmentStart) - pos;
                // Each piece of this string is checked against other at the matching offset
                // through other's rangeEquals.
                if (!other.rangeEquals(otherOffset, this.segments[segmentIndex], (pos - segmentStart) + segmentPos, count)) {
                    return false;
                }
                otherOffset += count;
                pos += count;
                segmentIndex++;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Zero means not computed yet, so a string whose hash really is zero is recomputed on
        // every call.
        int cachedHash = this.b;
        if (cachedHash != 0) {
            return cachedHash;
        }
        byte[][] segments = this.segments;
        int length = segments.length;
        int hash = 1;
        int s = 0;
        int previousEnd = 0;
        while (s < length) {
            int[] directory = this.directory;
            int segmentPos = directory[length + s];
            int segmentEnd = directory[s];
            byte[] data = segments[s];
            for (int pos = segmentPos; pos < (segmentEnd - previousEnd) + segmentPos; pos++) {
                // Starts at 1 and folds each byte in order as hash * 31 + byte, the same scheme
                // Arrays.hashCode uses on a flat array.
                hash = (hash * 31) + data[pos];
            }
            s++;
            previousEnd = segmentEnd;
        }
        this.b = hash;
        return hash;
    }

    /**
     * Computed on a flattened copy.
     */
    @Override
    public final ByteString i() {
        return new ByteString(l()).i();
    }

    // Appends the first byteCount bytes to the buffer as shared segments.
    @Override
    public final void k(int byteCount, Buffer buffer) {
        int segmentIndex = LoginChecker.segment(this, 0);
        int pos = 0;
        while (pos < byteCount) {
            int[] directory = this.directory;
            int segmentStart = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
            int segmentSize = directory[segmentIndex] - segmentStart;
            int segmentPos = directory[this.segments.length + segmentIndex];
            int count = Math.min(byteCount, segmentSize + segmentStart) - pos;
            int start = (pos - segmentStart) + segmentPos;
            // The new segment wraps the segment's array from start to start + count and is marked
            // shared and not owned.
            Segment segment = new Segment(this.segments[segmentIndex], start, start + count, true, false);
            Segment head = buffer.a;
            // An empty buffer gets a single segment that links to itself both ways; otherwise the
            // new segment is pushed after the current tail, which is head.g.
            if (head == null) {
                segment.g = segment;
                segment.f = segment;
                buffer.a = segment;
            } else {
                Segment tail = head.g;
                Objects.requireNonNull(tail);
                tail.b(segment);
            }
            pos += count;
            segmentIndex++;
        }
        // The buffer's size grows by byteCount once after all pieces are linked.
        buffer.b_2 += (long) byteCount;
    }

    /**
     * Flattens all segments into a new array of size() bytes.
     */
    public final byte[] l() {
        byte[] result = new byte[size()];
        byte[][] segments = this.segments;
        int length = segments.length;
        int s = 0;
        int previousEnd = 0;
        int outPos = 0;
        while (s < length) {
            int[] directory = this.directory;
            int segmentPos = directory[length + s];
            int segmentEnd = directory[s];
            int count = segmentEnd - previousEnd;
            byte[] data = segments[s];
            // The length expression reduces to count, so segments are copied back to back into
            // result.
            System.arraycopy(data, segmentPos, result, outPos, (segmentPos + count) - segmentPos);
            outPos += count;
            s++;
            previousEnd = segmentEnd;
        }
        return result;
    }

    public final String toString() {
        // Uses the string form of the flattened bytes.
        return new ByteString(l()).toString();
    }

    @Override
    public final String a() {
        throw null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
