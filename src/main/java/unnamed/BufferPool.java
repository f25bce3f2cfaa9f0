/*
 * Keeps free segments in singly linked stacks, one per bucket, chosen by masking the current
 * thread's id. A bucket is claimed by swapping in the shared empty sentinel and released by
 * storing the new head. The head's limit field holds the total bytes pooled in that chain while
 * the segment sits in the pool.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Pools of reusable segments, one chain per bucket chosen by the current thread's id.
 */
public abstract class BufferPool {
    public static final int hashBucketCount;
    public static final AtomicReference[] hashBuckets;
    public static final Segment emptySegment;

    static {
        Segment sentinel = new Segment(new byte[0], 0, 0, false, false);
        emptySegment = sentinel;
        int n = Runtime.getRuntime().availableProcessors();
        // This is the largest power of two not above 2n-1, so the bucket count is at least n and
        // can be masked. For example, 4 processors give 7 and then 4 buckets, and 1 processor
        // gives a single bucket with mask 0.
        int buckets = Integer.highestOneBit((n * 2) - 1);
        hashBucketCount = buckets;
        AtomicReference[] arr = new AtomicReference[buckets];
        for (int i = 0; i < buckets; i++) {
            arr[i] = new AtomicReference();
        }
        hashBuckets = arr;
    }

    public static final Segment obtain() {
        int idx = (int) (Thread.currentThread().getId() & (hashBucketCount - 1L));
        AtomicReference ref = hashBuckets[idx];
        Segment newEmpty = emptySegment;
        // the sentinel marks the bucket as locked while it is in use
        Segment current = (Segment) ref.getAndSet(newEmpty);
        // Another caller holds this bucket, so a fresh segment is created without waiting, and the
        // sentinel it placed is left for that holder to replace.
        if (current == newEmpty) {
            return new Segment();
        }
        if (current == null) {
            ref.set(null);
            return new Segment();
        }
        // Pops the head, and the next segment becomes the new head, releasing the bucket. The
        // popped segment is unlinked and its limit is reset from the running total to 0.
        ref.set(current.next);
        current.next = null;
        current.limit = 0;
        return current;
    }

    public static final void recycle(Segment segment) {
        boolean ok;
        // Only a segment unlinked from any chain may be pooled; a linked one goes to the failure
        // call instead.
        if (segment.next == null && segment.prev == null) {
            ok = true;
        } else {
            ok = false;
        }
        if (!ok) {
            DefaultUpdater.throwIllegalArgumentMessage("Failed requirement.");
            return;
        }
        // Shared segments are never pooled.
        if (segment.shared) {
            return;
        }
        int idx = (int) (Thread.currentThread().getId() & (hashBucketCount - 1L));
        AtomicReference ref = hashBuckets[idx];
        Segment newEmpty = emptySegment;
        Segment current = (Segment) ref.getAndSet(newEmpty);
        // If the bucket is held by another caller, the segment is dropped rather than waited on.
        if (current != newEmpty) {
            int currentLimit;
            if (current != null) {
                currentLimit = current.limit;
            } else {
                currentLimit = 0;
            }
            // Each pooled segment counts 8192 bytes, so a chain holds at most 8 segments: a head
            // with limit 57344 accepts one more, reaching 65536, and after that returns are
            // refused.
            if (currentLimit >= 65536) {
                ref.set(current);
                return;
            }
            segment.next = current;
            segment.pos = 0;
            segment.limit = currentLimit + 8192;
            ref.set(segment);
        }
    }
}
