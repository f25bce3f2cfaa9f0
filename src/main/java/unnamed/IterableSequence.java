/*
 * Adapts an Iterable to a Sequence by delegating every iterator call to it.
 */
package unnamed;

import kotlin.sequences.Sequence;
import java.util.Iterator;

public final class IterableSequence implements Sequence {
    public final Iterable iterable;

    public IterableSequence(Iterable iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator iterator() {
        return this.iterable.iterator();
    }
}
