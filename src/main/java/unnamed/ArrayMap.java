/*
 * Exposes HashBase storage through the java.util.Map interface. The entry, key and value views are
 * created on first request and cached in one EntrySetHolder that all three share. Whichever view
 * accessor runs first builds the holder, so later calls return the same view objects.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap extends HashBase implements Map {
    public EntrySetHolder views;

    public ArrayMap() {
    }

    @Override
    public final Set entrySet() {
        EntrySetHolder holder = this.views;
        if (holder == null) {
            holder = new EntrySetHolder(this, (byte) 0);
            this.views = holder;
        }
        MapCollectionView entrySetView = holder.entrySetView;
        if (entrySetView == null) {
            // The byte tag picks the kind of view: 0 here for entries, 1 in keySet for keys.
            entrySetView = new MapCollectionView(holder, (byte) 0);
            holder.entrySetView = entrySetView;
        }
        return entrySetView;
    }

    @Override
    public final Set keySet() {
        EntrySetHolder holder = this.views;
        if (holder == null) {
            holder = new EntrySetHolder(this, (byte) 0);
            this.views = holder;
        }
        MapCollectionView keySetView = holder.keySetView;
        if (keySetView == null) {
            keySetView = new MapCollectionView(holder, (byte) 1);
            holder.keySetView = keySetView;
        }
        return keySetView;
    }

    @Override
    public final void putAll(Map map) {
        // Room for the sum of both sizes is reserved before inserting, so keys that are already
        // present only over-reserve. Each entry then goes through put, so incoming values replace
        // existing ones for equal keys.
        ensureCapacity(map.size() + this.size);
        for (Map.Entry item : (Set<Map.Entry>) map.entrySet()) {
            put(item.getKey(), item.getValue());
        }
    }

    @Override
    public final Collection values() {
        EntrySetHolder holder = this.views;
        if (holder == null) {
            holder = new EntrySetHolder(this, (byte) 0);
            this.views = holder;
        }
        ValuesView valuesView = holder.valuesView;
        if (valuesView == null) {
            valuesView = new ValuesView(holder);
            holder.valuesView = valuesView;
        }
        return valuesView;
    }

    public ArrayMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayMap(HashBase source) {
        super(source);
    }
}
