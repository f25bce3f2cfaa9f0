/*
 * Presents an EntrySetHolder as a Set, either of its entries or of its keys, depending on the mode
 * byte. Reads go through the holder's index lookups: indexOfKey finds a slot, and entryAt reads
 * column 0 for the key and column 1 for the value. Writes go through the holder itself, or through
 * its asMap view. The entry view supports adding but not removal or arrays. The key view supports
 * removal and arrays but rejects adds. Both views share the holder's live contents, so changes
 * made through either view show up in the other.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapCollectionView implements Set {
   // 0 = entry view, any other value = key view
   public final byte mode;
   public final EntrySetHolder map;

   /**
    * mode is fixed at construction, so every later call branches the same way for the life of this
    * view.
    */
   public MapCollectionView(EntrySetHolder map, byte mode) {
      this.mode = mode;
      this.map = map;
   }

   @Override
   public final boolean add(Object element) {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default:
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      switch(mode) {
      // The holder's kind decides the owner. For kind 0 each entry is put into a CompactMap. For
      // any other kind only the entry's key is added to a CompactSet and the value is dropped.
      case 0: {
         EntrySetHolder holder = this.map;
         int oldSize = holder.size();
         for (Map.Entry entry : (Collection<Map.Entry>) elements) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            switch(holder.kind) {
            case 0:
               ((CompactMap) holder.owner).put(key, value);
               continue;
            default:
               ((CompactSet) holder.owner).add(key);
               continue;
            }
         }
         // Only a change in size counts as a change. Putting an existing key with a new value
         // replaces it but returns false.
         return oldSize != holder.size();
      }
      default:
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public final void clear() {
      EntrySetHolder holder = this.map;
      holder.clear();
   }

   @Override
   public final boolean contains(Object element) {
      EntrySetHolder holder = this.map;
      switch(mode) {
      // An entry matches only if its key is present and its value equals the stored one, with two
      // nulls counting as equal. For example, key "a" stored with 1 does not match the entry a=2.
      case 0:
         if (element instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) element;
            int index = holder.indexOfKey(entry.getKey());
            if (index >= 0) {
               Object stored = holder.entryAt(index, 1);
               Object value = entry.getValue();
               if (stored == value || stored != null && stored.equals(value)) {
                  return true;
               }
            }
         }
         return false;
      default:
         return holder.indexOfKey(element) >= 0;
      }
   }

   @Override
   public final boolean containsAll(Collection elements) {
      switch(mode) {
      case 0:
         for (Object element : elements) {
            if (!contains(element)) {
               return false;
            }
         }
         return true;
      default: {
         // Membership is checked through the map view's containsKey rather than indexOfKey. The
         // result is the same key test.
         Map backing = map.asMap();
         for (Object element : elements) {
            if (!backing.containsKey(element)) {
               return false;
            }
         }
         return true;
      }
      }
   }

   @Override
   public final boolean equals(Object other) {
      return EntrySetHolder.setsEqual(this, other);
   }

   /**
    * These hashes follow the Set contract, so they agree with any equal Set. An entry adds keyHash
    * XOR valueHash, and a key adds its own hash. Null counts as 0. For example, keys with hashes 3
    * and 5 give 8 in key mode.
    */
   @Override
   public final int hashCode() {
      EntrySetHolder holder = this.map;
      int result = 0;
      switch(mode) {
      case 0:
         for (int i = holder.size() - 1; i >= 0; i--) {
            Object key = holder.entryAt(i, 0);
            Object value = holder.entryAt(i, 1);
            result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
         }
         return result;
      default:
         for (int i = holder.size() - 1; i >= 0; i--) {
            Object key = holder.entryAt(i, 0);
            result += key == null ? 0 : key.hashCode();
         }
         return result;
      }
   }

   @Override
   public final boolean isEmpty() {
      EntrySetHolder holder = this.map;
      return holder.size() == 0;
   }

   @Override
   public final Iterator iterator() {
      switch(mode) {
      case 0:
         return new MapEntryIterator(this.map);
      default:
         // Column 0 tells the iterator to return keys rather than values.
         return new MapColumnIterator(this.map, 0);
      }
   }

   @Override
   public final boolean remove(Object element) {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default: {
         EntrySetHolder holder = this.map;
         int index = holder.indexOfKey(element);
         if (index >= 0) {
            // removeAt takes out the key and its value together, so removing a key also removes
            // its mapping.
            holder.removeAt(index);
            return true;
         }
         return false;
      }
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default: {
         Map backing = map.asMap();
         int oldSize = backing.size();
         for (Object element : elements) {
            backing.remove(element);
         }
         return oldSize != backing.size();
      }
      }
   }

   @Override
   public final boolean retainAll(Collection elements) {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default: {
         Map backing = map.asMap();
         int oldSize = backing.size();
         // Removing through the iterator is what lets entries be dropped while the key set is
         // being walked.
         Iterator keys = backing.keySet().iterator();
         while (keys.hasNext()) {
            if (!elements.contains(keys.next())) {
               keys.remove();
            }
         }
         return oldSize != backing.size();
      }
      }
   }

   @Override
   public final int size() {
      EntrySetHolder holder = this.map;
      return holder.size();
   }

   @Override
   public final Object[] toArray() {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default: {
         EntrySetHolder holder = this.map;
         int count = holder.size();
         Object[] result = new Object[count];
         // Keys are copied in slot order from 0 to size-1, which is also the order entryAt uses.
         for (int i = 0; i < count; i++) {
            result[i] = holder.entryAt(i, 0);
         }
         return result;
      }
      }
   }

   @Override
   public final Object[] toArray(Object[] array) {
      switch(mode) {
      case 0:
         throw new UnsupportedOperationException();
      default:
         return map.toArray(0, array);
      }
   }
}
