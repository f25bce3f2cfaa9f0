/*
 * Turns one bizParam map entry into key=value text, with a function type that fits the transform
 * parameter of joinToString.
 */
package com.elnovio.provider.huifu.sdk

/**
 * 把一个 bizParam 条目格式化为 `key=value`。
 */
private object HuiFuAlipayBizParamFormatter : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence =
        "${entry.key}=${entry.value}"
}
