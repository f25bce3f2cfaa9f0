/*
 * Keeps a process-wide registry of TokenEntry objects, guarded by one lock. Keyed registrations
 * live in entries, where several keys can point to the same entry, and a keyless registration
 * lives alone in current. register first evicts anything older than ten minutes. It then either
 * replaces every entry touching the new keys, or sets current only when nothing is registered.
 * unregister clears current or removes one entry with all its keys, and removals compare by
 * identity so a key already remapped to a newer entry is kept.
 */
package com.elnovio.huifusdk.token;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import unnamed.Transform;

public abstract class TokenCache {

    public static TokenEntry current;
    public static final Object lock = new Object();
    public static final LinkedHashMap<String, TokenEntry> entries = new LinkedHashMap<>();

    /**
     * Returns true after a keyed registration or a fresh keyless one, and false when keys is empty
     * but current or any keyed entry already exists. The getClass calls throw NullPointerException
     * on null arguments.
     */
    public static boolean register(Set keys, Transform transform) {
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        keys.getClass();
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        transform.getClass();
        synchronized (lock) {
            // 600000 ms is ten minutes; eviction runs here inside the lock because evictExpired
            // takes no lock itself.
            evictExpired(System.currentTimeMillis(), 600000L);
            if (!keys.isEmpty()) {
                ArrayList existingEntries = new ArrayList<>();
                for (String key : (Set<String>) keys) {
                    TokenEntry existing = entries.get(key);
                    if (existing != null) {
                        existingEntries.add(existing);
                    }
                }
                // Drop every entry that shares a key with the new registration
                for (TokenEntry existing : (Set<TokenEntry>) CollectionsKt.toSet(existingEntries)) {
                    // Each old entry loses all its keys, not only the overlapping ones:
                    // registering {b,c} over an entry mapped by {a,b} also drops a.
                    for (String key : (Set<String>) existing.keys) {
                        if (entries.get(key) == existing) {
                            entries.remove(key);
                        }
                    }
                }
                // One shared TokenEntry object is mapped under every new key.
                TokenEntry entry = new TokenEntry(transform, keys, System.currentTimeMillis());
                for (String key : (Set<String>) keys) {
                    entries.put(key, entry);
                }
                return true;
            }
            // A keyless registration never replaces anything; it succeeds only into a fully empty
            // cache.
            if (current != null || !entries.isEmpty()) {
                return false;
            }
            current = new TokenEntry(transform, SetsKt.emptySet(), System.currentTimeMillis());
        }
        return true;
    }

    public static void unregister(Set keys) {
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        keys.getClass();
        synchronized (lock) {
            if (keys.isEmpty()) {
                current = null;
            } else {
                ArrayList existingEntries = new ArrayList<>();
                for (String key : (Set<String>) keys) {
                    TokenEntry existing = entries.get(key);
                    if (existing != null) {
                        existingEntries.add(existing);
                    }
                }
                // Only the first entry found among the given keys is removed, together with all
                // its keys; entries reached only through other given keys stay.
                TokenEntry first = (TokenEntry) CollectionsKt.firstOrNull(existingEntries);
                if (first != null) {
                    for (String key : (Set<String>) first.keys) {
                        if (entries.get(key) == first) {
                            entries.remove(key);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes every keyed entry whose timestamp is at or before now minus ttl, and clears current
     * under the same test; register calls it while holding lock.
     */
    public static void evictExpired(long now, long ttl) {
        long cutoff = now - ttl;
        // Copying the values into a set visits each shared entry once and lets the map change
        // while removing.
        Iterable snapshot = CollectionsKt.toSet(entries.values());
        ArrayList expired = new ArrayList<>();
        for (Object item : snapshot) {
            // Example: now 1,000,000 and ttl 600,000 give cutoff 400,000, so an entry stamped
            // 400,000 is evicted and one stamped 400,001 stays.
            if (((TokenEntry) item).timestamp <= cutoff) {
                expired.add(item);
            }
        }
        int size = expired.size();
        int i = 0;
        while (i < size) {
            TokenEntry entry = (TokenEntry) expired.get(i);
            i++;
            for (String key : (Set<String>) entry.keys) {
                if (entries.get(key) == entry) {
                    entries.remove(key);
                }
            }
        }
        TokenEntry entry = current;
        if (entry != null && entry.timestamp <= cutoff) {
            current = null;
        }
    }
}
