/*
 * Turns mini-program pages, order strings and QR codes into start-app URLs for the payment app.
 * Each public builder assembles a parameter map and passes it to buildStartAppUrl. That method
 * form-encodes every key and value through urlEncode and joins them after a fixed prefix. Both pay
 * builders use ALIPAY_PAY_APP_ID as the app id value, and an empty map falls back to
 * ALIPAY_START_APP_SCHEME.
 */
package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog
import java.net.URLEncoder

object AlipayLaunchHelper {
    /**
     * buildStartAppUrl returns this unchanged when the parameter map produces an empty query.
     */
    private val ALIPAY_START_APP_SCHEME: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val ALIPAY_PAY_APP_ID: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    fun buildMiniProgramUrl(
        page: String,
        baseUrl: String,
        appId: String,
        extraParam: String,
        appendExtra: Boolean = true
    ): String {
        // The extra value is appended only when appendExtra is true and extraParam is non-blank.
        // The separator before it depends on whether baseUrl already contains the tested marker.
        // buildStartAppUrl encodes target again, so extraParam ends up encoded twice.
        val target = if (appendExtra && !extraParam.isBlank()) {
            "${baseUrl}${if (baseUrl.contains(StringFog.decrypt(byteArrayOf(), byteArrayOf()))) StringFog.decrypt(byteArrayOf(5), byteArrayOf()) else StringFog.decrypt(byteArrayOf(-12), byteArrayOf())}${StringFog.decrypt(byteArrayOf(), byteArrayOf())}${urlEncode(extraParam)}"
        } else {
            baseUrl
        }
        return buildStartAppUrl(
            mapOf(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to appId,
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to page,
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to target,
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to StringFog.decrypt(byteArrayOf(), byteArrayOf())
            )
        )
    }

    fun buildPayUrlFromOrderInfo(orderInfo: String): String {
        return buildStartAppUrl(
            mapOf(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to ALIPAY_PAY_APP_ID,
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to orderInfo
            )
        )
    }

    fun buildPayUrlFromQrCode(qrCode: String): String {
        // Input that already starts with the checked prefix is returned untouched instead of being
        // wrapped.
        if (qrCode.startsWith(StringFog.decrypt(byteArrayOf(), byteArrayOf()))) {
            return qrCode
        }
        return buildStartAppUrl(
            mapOf(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to ALIPAY_PAY_APP_ID,
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) to qrCode
            )
        )
    }

    internal fun urlEncode(value: String): String =
        URLEncoder.encode(value, StringFog.decrypt(byteArrayOf(), byteArrayOf()))

    fun buildStartAppUrl(params: Map<String, String>): String {
        // Pairs follow the map's iteration order, which for mapOf is insertion order. For example,
        // key a with value "x y" becomes a=x+y, because URLEncoder turns spaces into plus signs.
        val query = params.entries.joinToString(StringFog.decrypt(byteArrayOf(), byteArrayOf())) { (key, paramValue) ->
            "${urlEncode(key)}=${urlEncode(paramValue)}"
        }
        if (query.isEmpty()) {
            return ALIPAY_START_APP_SCHEME
        }
        return "${StringFog.decrypt(byteArrayOf(), byteArrayOf())}$query"
    }
}
