package com.elnovio.provider.core

import android.net.Uri

object UriParamUtils {

    /** 回跳链接的查询参数（同名参数取第一个值）；不透明 URI 没有参数。 */
    fun extractQueryParams(uri: Uri): Map<String, String> {
        if (uri.isOpaque) {
            return emptyMap()
        }
        val params = LinkedHashMap<String, String>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name).orEmpty()
        }
        return params
    }
}
