/*
 * Walks an EntrySetHolder by position, fetching each element with elementAt(index, mode), where
 * mode is 1 when reversed and 0 otherwise. The size is read once at construction and lowered only
 * by this iterator's remove. The holder should not change by other means during iteration.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexIterator implements Iterator {
   public final EntrySetHolder source;

   public boolean canRemove;
   public final boolean reversed;

   public int index;

   public int size;

   public IndexIterator(EntrySetHolder source, int mode) {
      this.source = source;
      this.canRemove = false;
      this.reversed = mode != 0;
      this.size = source.size();
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.size;
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         int current = this.index;
         int mode = this.reversed ? 1 : 0;
         Object element = this.source.elementAt(current, mode);
         ++this.index;
         this.canRemove = true;
         return element;
      }
   }

   @Override
   public final void remove() {
      if (this.canRemove) {
         // The index steps back first, so the element that slides into the removed slot is
         // returned next rather than skipped.
         --this.index;
         --this.size;
         this.canRemove = false;
         this.source.removeAt(this.index);
      } else {
         throw new IllegalStateException();
      }
   }
}
