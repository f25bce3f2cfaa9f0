/*
 * Adds type checks to a set of map entries: contains and remove reject anything that is not a
 * Map.Entry and pass entries on to overridable hooks.
 */
package unnamed;

import java.util.Map;

public abstract class EntrySetBase extends r {
   public EntrySetBase() {
      super(0);
   }

   @Override
   public final boolean contains(Object element) {
      // Non-entry arguments return false without calling the subclass.
      if (!(element instanceof Map.Entry)) {
         return false;
      } else {
         return this.containsEntry((Map.Entry)element);
      }
   }

   public abstract boolean containsEntry(Map.Entry entry);

   @Override
   public final boolean remove(Object element) {
      if (!(element instanceof Map.Entry)) {
         return false;
      } else {
         return this.removeEntry((Map.Entry)element);
      }
   }

   /**
    * By default this falls back to the inherited remove, and subclasses may override it.
    */
   public boolean removeEntry(Map.Entry entry) {
      return super.remove(entry);
   }

}
