/*
 * Appends every element of an iterable to an ArrayList, using addAll for collections and an
 * iterator loop otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Lists extends FallbackBase {
    public static <T> void addAllTo(ArrayList<T> arrayList, Iterable<? extends T> iterable) {
        // A null iterable is not a Collection and fails on iterator().
        if (iterable instanceof Collection) {
            arrayList.addAll((Collection) iterable);
            return;
        }
        Iterator<? extends T> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
    }
}
