package com.elnovio.huifusdk.token;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public abstract class StringDecoder {

    public static final StringFogImpl decoder = new StringFogImpl();

    public static String decrypt(byte[] data, byte[] key) {
        return StringDecoder.decoder.decrypt(data, key);
    }
}
