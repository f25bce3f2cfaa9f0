/*
 * Holds one shared StringFogImpl instance and exposes it through two static entry points, decrypt
 * and decode, which both pass data and key straight to it.
 */
package com.elnovio.huifusdk.token;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public abstract class StringDecoder {

    public static final StringFogImpl IMPL = new StringFogImpl();

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.IMPL.decrypt(data, key);
    }

    // Callers name decrypt as decode.
    public static String decode(byte[] data, byte[] key) {
        return decrypt(data, key);
    }
}
