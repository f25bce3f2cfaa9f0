/*
 * Immutable record of one registration: the Transform, the key set it was registered under and the
 * registration time in milliseconds that TokenCache compares for expiry. Equality and hash cover
 * all three fields, while TokenCache itself matches entries by identity.
 */
package com.elnovio.huifusdk.token;

import java.util.Set;

import unnamed.BitmapUtil;
import unnamed.Transform;

public final class TokenEntry {

    public final Transform key;
    public final Set keys;
    public final long timestamp;

    /**
     * @param timestamp 注册时间戳（用于过期淘汰）
     */
    public TokenEntry(Transform key, Set keys, long timestamp) {
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        // A null key or keys throws NullPointerException here; the set reference is stored as
        // given.
        key.getClass();
        StringDecoder.decrypt(new byte[]{}, new byte[]{});
        keys.getClass();
        this.key = key;
        this.keys = keys;
        this.timestamp = timestamp;
    }

    public final String toString() {
        return StringDecoder.decrypt(new byte[]{}, new byte[]{}) + key + StringDecoder.decrypt(new byte[]{}, new byte[]{}) + keys + StringDecoder.decrypt(new byte[]{}, new byte[]{}) + timestamp + ")";
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TokenEntry) {
                TokenEntry that = (TokenEntry) other;
                if (BitmapUtil.areEqual(this.key, that.key)) {
                    if (BitmapUtil.areEqual(this.keys, that.keys)) {
                        return this.timestamp == that.timestamp;
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Combines the fields as (key hash × 31 + keys hash) × 31 + timestamp hash, over the same
     * three fields equals compares.
     */
    public final int hashCode() {
        int result = (this.key.hashCode() * 31 + this.keys.hashCode()) * 31;
        return Long.hashCode(this.timestamp) + result;
    }
}
