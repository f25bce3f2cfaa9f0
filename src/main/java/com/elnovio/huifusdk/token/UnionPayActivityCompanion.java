package com.elnovio.huifusdk.token;

// The companion object HuiFuUnionPayActivity holds; nothing on it is called.
public final class UnionPayActivityCompanion {
}
