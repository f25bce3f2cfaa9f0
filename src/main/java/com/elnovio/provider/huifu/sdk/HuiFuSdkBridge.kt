/*
 * Turns a merchant's payment parameters into a launch of an Alipay mini program, a WeChat mini
 * program or a UnionPay screen, and later turns the returned fields into a PaymentResult for the
 * waiting caller. buildLaunchParams reads the pay type and pay data and collects route keys, and
 * launch then registers the caller's callback in PendingPaymentStore under those keys before
 * starting the target. When the result comes back, handleAlipayCallback, handleWeChatResponse or
 * handlePaymentResult parses it with parseResult. It then collects route keys from the returned
 * fields, takes the matching pending entry out of the store under its lock and invokes its
 * callback. Route keys must therefore be collected the same way on both sides, and launch must be
 * given the LaunchParams built for the same payment.
 */
package com.elnovio.provider.huifu.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.elnovio.core.enums.PaymentTypeEnum
import com.elnovio.huifusdk.token.TokenCache as PendingPaymentStore
import com.elnovio.huifusdk.token.StringDecoder
import com.elnovio.huifusdk.token.TokenEntry
import com.elnovio.provider.core.AlipayLaunchHelper
import com.elnovio.provider.core.AppLauncher
import com.elnovio.provider.core.PaymentResult
import com.elnovio.provider.core.PaymentStatus
import com.elnovio.provider.core.SdkDetector
import com.elnovio.provider.core.UriParamUtils
import java.net.URLEncoder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import org.json.JSONException
import org.json.JSONObject
import unnamed.Transform

/**
 * Holds no instance fields: all pending-payment state lives in PendingPaymentStore, which is why
 * the companion can create a fresh bridge for each result it parses.
 */
class HuiFuSdkBridge {

    /**
     * Always returns true, whatever the device has installed; whether WeChat, Alipay or the
     * UnionPay class is present is checked only inside the launch methods.
     */
    fun isAvailable(): Boolean = true

    /**
     * Produces the final Alipay URL in three steps: payData is embedded in the page unless the
     * page already carries an embedded request, then missing business parameters are added, then
     * AlipayLaunchHelper assembles the URL with an empty string and false as its last two
     * arguments.
     */
    internal fun buildAlipayMiniProgramUrl(params: AlipayMiniProgramParams): String {
        val page = if (containsEmbeddedMiniProgramRequest(params.page)) {
            params.page
        } else {
            appendAppPayRequest(params.page, params.payData)
        }
        // Business parameters are appended after payData, so they follow it in the query, and each
        // is added only if the page does not already contain it.
        return AlipayLaunchHelper.buildMiniProgramUrl(
            params.appId,
            appendHuiFuAlipayBizParams(page, params.paymentTypeCode, params.fqNum),
            params.appScheme,
            "",
            false,
        )
    }

    /**
     * Reads payType and payData with a safe String cast, so a missing key and a non-String value
     * both become "", and launch then fails such a payment with -702 as an unknown pay type. Route
     * keys are collected here once and travel in LaunchParams, so the keys registered in launch
     * are exactly those computed now.
     */
    fun buildLaunchParams(params: Map<String, Any>, pendingCallback: (PaymentResult) -> Unit): LaunchParams {
        val payType = params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] as? String ?: ""
        val payData = params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] as? String ?: ""
        val routeKeys = collectRouteKeys(params)
        Log.d(
            TAG,
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + payType +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + routeKeys +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + params.keys,
        )
        // For three pay types, five raw parameter values are also logged, but only payData's
        // length, never its content; any other pay type logs nothing more.
        when (payType) {
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            -> Log.d(
                TAG,
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + payData.length,
            )
        }
        // The whole input map is kept as rawParams because the Alipay validation and the UnionPay
        // parsing read fields beyond payType and payData.
        return LaunchParams(payType, payData, params, routeKeys, pendingCallback)
    }

    /**
     * Picks one of two separators, depending on whether url already contains a decoded marker, and
     * appends the URL-encoded payData after it; the separator itself is appended without encoding.
     */
    private fun appendAppPayRequest(url: String, payData: String): String {
        val separator = if (url.contains(StringDecoder.IMPL.decrypt(byteArrayOf(85), byteArrayOf()))) {
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        }
        // Encoding keeps characters of a JSON payload, such as quotes, braces and ampersands, from
        // splitting the query that carries it.
        return "$url$separator${urlEncode(payData)}"
    }

    /**
     * Adds at most two query parameters, in insertion order: the payment type code when it is not
     * blank and not already in the query, then the installment count, but only when the code
     * equals PaymentTypeEnum.AF's code and fqNum is not blank and not already present. For
     * example, code AF with fqNum "3" on a page that has neither parameter yields two name=value
     * pairs after one separator. Values are inserted as they are, without URL encoding.
     */
    private fun appendHuiFuAlipayBizParams(
        url: String,
        paymentTypeCode: String,
        fqNum: String,
    ): String {
        val params = linkedMapOf<String, String>()
        if (!containsQueryParam(url, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())) &&
            !paymentTypeCode.isBlank()
        ) {
            params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] = paymentTypeCode
        }
        // The installment count is tied to the AF code: with any other code a non-blank fqNum is
        // dropped.
        if (paymentTypeCode == PaymentTypeEnum.AF.code && !fqNum.isBlank() &&
            !containsQueryParam(url, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
        ) {
            params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] = fqNum
        }
        // With nothing to add, the URL comes back unchanged, with no separator appended.
        if (params.isEmpty()) {
            return url
        }
        val separator = if (url.contains(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))) {
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        }
        return StringBuilder(url).append(separator)
            .append(
                params.entries.joinToString(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())) { (name, value) ->
                    "$name=$value"
                },
            )
            .toString()
    }

    /**
     * A parameter counts as present only when its name directly follows '?' or '&' and is followed
     * by '='. So "p?fq=1" contains fq, but "p?afq=1" does not, and neither does a bare "fq=1" with
     * no leading character.
     */
    private fun containsQueryParam(url: String, name: String): Boolean {
        return url.contains("?$name=") || url.contains("&$name=")
    }

    /**
     * Both the Alipay page and the WeChat path use this check, so a page that already embeds a
     * request does not get payData appended a second time.
     */
    private fun containsEmbeddedMiniProgramRequest(page: String): Boolean {
        return page.contains(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())) ||
            page.contains(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Uses form encoding (URLEncoder), so spaces become '+'; it throws
     * UnsupportedEncodingException if the decoded charset name is not supported.
     */
    private fun urlEncode(value: String): String {
        return URLEncoder.encode(value, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Returns null when the target app or screen was started and the outcome will arrive later
     * through handlePaymentResult, or a failed PaymentResult when nothing was started: -710 if
     * registration was refused, -702 for an unknown pay type, and the launchers' own codes
     * otherwise.
     */
    fun launch(activity: Activity, params: LaunchParams): PaymentResult? {
        Log.d(
            TAG,
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.payType +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.routeKeys +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.payData.length,
        )

        // Only these three pay types store a pending callback; for any other pay type this method
        // never registers params.pendingCallback.
        val needsCallback = params.payType == StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) ||
            params.payType == StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) ||
            params.payType == StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        if (needsCallback) {
            // Registration comes before the launch, so a result delivered right after the target
            // opens can already find the entry. The Transform wrapper casts whatever it receives
            // to PaymentResult before passing it to the caller's callback.
            val registered = PendingPaymentStore.register(params.routeKeys, Transform { params.pendingCallback(it as PaymentResult) })
            // A refused registration aborts with -710 before any app or screen is started.
            if (!registered) {
                Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.routeKeys)
                return PaymentResult.failed(-710, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
        }

        // Three of the five pay types share launchUnionPayApp; every launcher returns null on
        // success and a failed result otherwise.
        val result = when (params.payType) {
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> launchAlipayMiniProgram(activity, params)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> launchWeChatMiniProgram(activity, params)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> launchUnionPayApp(activity, params)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> launchUnionPayApp(activity, params)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> launchUnionPayApp(activity, params)
            else -> PaymentResult.failed(
                -702,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.payType,
            )
        }

        // A non-null result means the launch failed synchronously. The entry registered above is
        // removed so that it cannot match a later callback for the same keys.
        if (result != null) {
            Log.e(
                TAG,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + result.code +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + result.message,
            )
            if (needsCallback) {
                PendingPaymentStore.unregister(params.routeKeys)
            }
            return result
        }

        // A null return tells the caller to wait for the asynchronous result.
        Log.d(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        return null
    }

    /**
     * Gathers the trimmed, non-empty values of every ROUTE_KEY_FIELDS entry, first from params,
     * where toString means numbers count too, then from a JSON string held under a decoded key.
     * LinkedHashSet keeps first-seen order and drops duplicates. For example, a top-level field "
     * 123 " and a JSON field "123" give one key, "123". buildLaunchParams and handlePaymentResult
     * both call this, so matching works only if the returned fields share a value with the launch
     * parameters.
     */
    internal fun collectRouteKeys(params: Map<String, Any?>): Set<String> {
        val keys = LinkedHashSet<String>()
        ROUTE_KEY_FIELDS.forEach { field ->
            val value = params[field]?.toString()?.trim().orEmpty()
            if (value.isNotEmpty()) {
                keys.add(value)
            }
        }

        (params[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] as? String)
            ?.takeIf { !it.isBlank() }
            ?.let { extraData ->
                try {
                    val find = JSONObject(extraData)
                    ROUTE_KEY_FIELDS.forEach { field ->
                        val value = find.optString(field).trim()
                        if (value.isNotEmpty()) {
                            keys.add(value)
                        }
                    }
                } catch (_: JSONException) {
                }
            }

        return keys
    }

    // Picks the scheme entry out of a delimited list and makes sure it ends in the expected suffix.
    internal fun normalizeAppScheme(raw: String): String {
        // A blank input yields "", which validateAlipayMiniProgramParams reports as a missing app
        // scheme.
        if (raw.isBlank()) {
            return ""
        }
        val parts = raw.split(*emptyArray<String>()).map { it.trim() }
        val schemePart = parts.firstOrNull {
            it.startsWith(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()), ignoreCase = true)
        }
        // substringAfter returns the whole part when the marker is absent, so a matching part
        // without the marker is used in full. Only when no part starts with the prefix does the
        // first segment of raw, split on another decoded delimiter, become the scheme.
        val scheme = schemePart
            ?.substringAfter(StringDecoder.IMPL.decrypt(byteArrayOf(38), byteArrayOf()))
            ?.trim()
            ?: raw.split(StringDecoder.IMPL.decrypt(byteArrayOf(100), byteArrayOf())).firstOrNull()?.trim()
            ?: ""
        // A part that is empty after the marker still ends here as "".
        if (scheme.isBlank()) {
            return ""
        }
        // A scheme that already contains the suffix is returned as it is, so normalizing an
        // already normalized value does not append the suffix twice.
        if (scheme.contains(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))) {
            return scheme
        }
        return StringBuilder(scheme)
            .append(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
            .toString()
    }

    /**
     * Works in three tiers, and the first that matches wins. First, a trimmed, lowercased status
     * field gives failure (-1, with the first present of three message fields or a default text),
     * cancellation or success. Second, a trimmed code field is matched against six values: three
     * mean success, one means cancellation, and the rest map to -4000, -5000 or -6002. Third comes
     * an integer result code. Only the cancelled results drop params; all the others keep them.
     */
    fun parseResult(params: Map<String, String>): PaymentResult {
        val status = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.trim()?.lowercase()
        when (status) {
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> {
                val message = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
                    ?: params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
                    ?: params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
                    ?: StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
                // The message falls through three fields in order, so the first one present is
                // used even if it is blank.
                return PaymentResult.failed(-1, message, params)
            }
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) ->
                return PaymentResult.cancelled(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) ->
                return PaymentResult.success(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), params)
        }

        when (params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.trim()) {
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> return PaymentResult.success(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) ->
                return PaymentResult.cancelled(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            -> return PaymentResult.success(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> return PaymentResult.failed(
                -4000,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> return PaymentResult.failed(
                -5000,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> return PaymentResult.failed(
                -6002,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
        }

        // toIntOrNull turns both a missing field and non-numeric text into null. So "abc" becomes
        // pending, "-2" cancelled, "0" success, and "7" failed with code 7 and the message field
        // or a default text when that field is blank.
        val resultCode = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toIntOrNull()
        val result = when {
            resultCode == 0 -> PaymentResult.success(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            resultCode == null -> PaymentResult.pending(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
            resultCode == -2 -> PaymentResult.cancelled(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            else -> PaymentResult.failed(
                resultCode,
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())].orEmpty()
                    .ifBlank { StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) },
                params,
            )
        }

        // A pending result is upgraded to success only when a decoded field holds one particular
        // decoded value and the params also carry at least one route key.
        return if (result.status == PaymentStatus.PENDING &&
            params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())] ==
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) &&
            collectRouteKeys(params).isNotEmpty()
        ) {
            PaymentResult.success(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                params,
            )
        } else {
            result
        }
    }

    /**
     * Checks run in a fixed order: blank payData gives -701, a missing Alipay app -704, failed
     * validation -706 with the missing field names joined, and an unopened URL -708. The install
     * check comes first, so on a device without Alipay even malformed payData reports -704.
     */
    private fun launchAlipayMiniProgram(activity: Activity, params: LaunchParams): PaymentResult? {
        if (params.payData.isBlank()) {
            return PaymentResult.failed(-701, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
        }
        if (!AppLauncher.isAppInstalled(activity, ALIPAY_PACKAGE)) {
            return PaymentResult.failed(-704, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
        }

        // Top-level params take precedence over fields inside payData, so both are passed in.
        val validation = validateAlipayMiniProgramParams(params.payData, params.rawParams)
        val miniProgramParams = validation.params
            ?: return PaymentResult.failed(
                -706,
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) +
                    validation.missingFields.joinToString(StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())),
            )
        val url = buildAlipayMiniProgramUrl(miniProgramParams)

        Log.d(
            TAG,
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + miniProgramParams.appId +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + miniProgramParams.page +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + miniProgramParams.appScheme +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + params.routeKeys +
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + url,
        )
        // A true return means only that the URL was handed off; the payment outcome still arrives
        // later through handleAlipayCallback.
        val opened = AppLauncher.launchUrl(activity, url)
        return if (opened) {
            null
        } else {
            Log.e(TAG, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
            PaymentResult.failed(-708, StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Follows the Alipay sequence with WeChat's codes: -701 for blank payData, -703 when WeChat is
     * not installed, -706 for missing fields, -707 when SdkDetector yields no API or request
     * object, and -708 when sending returns false or any exception is thrown.
     */
    private fun launchWeChatMiniProgram(activity: Activity, params: LaunchParams): PaymentResult? {
        if (params.payData.isBlank()) {
            return PaymentResult.failed(-701, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        }
        if (!AppLauncher.isAppInstalled(activity, WECHAT_PACKAGE)) {
            return PaymentResult.failed(-703, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        }

        val validation = validateWeChatMiniProgramParams(params.payData)
        val miniParams = validation.params
            ?: return PaymentResult.failed(
                -706,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                    validation.missingFields.joinToString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())),
            )
        // The try covers only logging, API creation and sending. The early returns inside it leave
        // through the try unchanged, and any exception becomes -708 with the root cause's message
        // appended.
        return try {
            Log.d(
                TAG,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + miniParams.appId +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + miniParams.userName +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + miniParams.miniProgramType +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + miniParams.path +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.routeKeys,
            )
            val api = SdkDetector.createWeChatApi(activity, miniParams.appId)
                ?: return PaymentResult.failed(-707, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            val req = SdkDetector.createWeChatMiniProgramReq(
                miniParams.userName,
                miniParams.path,
                miniParams.miniProgramType,
            ) ?: return PaymentResult.failed(-707, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            if (!SdkDetector.sendWeChatRequest(api, req)) {
                Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                return PaymentResult.failed(-708, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
            null
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), e)
            PaymentResult.failed(
                -708,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + e.rootCauseMessage(),
            )
        }
    }

    /**
     * Takes tn from the first non-empty of two direct fields, and otherwise from the tn parsed out
     * of a third field's string by the String overload. A blank tn is logged and yields null.
     * mode, spId and sysProvider each prefer their direct field, then the embedded value; mode
     * finally falls back to a decoded default. The embedded string may be parsed twice, once for
     * the tn fallback and once here.
     */
    internal fun parseUnionPayParams(params: Map<String, Any?>): UnionPayParams? {
        Log.d(
            TAG,
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.keys +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())] +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())] +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())] +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())] +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())],
        )
        val tn = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
            .ifEmpty { params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty() }
            .ifEmpty {
                parseUnionPayParams(
                    params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString().orEmpty(),
                )?.tn.orEmpty()
            }
        // Without a tn there is nothing to start, and launchUnionPayApp turns this null into -706.
        if (tn.isBlank()) {
            Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            return null
        }
        val embedded = parseUnionPayParams(
            params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString().orEmpty(),
        )
        val mode = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
            .ifEmpty { embedded?.mode.orEmpty() }
            .ifEmpty { StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) }
        val spId = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
            .ifEmpty { embedded?.spId.orEmpty() }
        val sysProvider = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
            .ifEmpty { embedded?.sysProvider.orEmpty() }
        val union = UnionPayParams(tn, mode, spId, sysProvider)
        Log.d(
            TAG,
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.tn +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.mode +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.spId +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.sysProvider,
        )
        return union
    }

    /**
     * Accepts either a JSON object, where every key's optString value is trimmed, or delimited
     * key=value pairs. In the pair form, limit = 2 keeps any later '=' inside the value, pieces
     * without a value are skipped, only values are Uri-decoded, and a repeated key overwrites the
     * earlier one.
     */
    internal fun parseUnionPayParams(raw: String): UnionPayParams? {
        if (raw.isBlank()) {
            Log.d(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            return null
        }
        val pairs = LinkedHashMap<String, String>()
        try {
            val find = JSONObject(raw)
            find.keys().forEach { key ->
                pairs[key] = find.optString(key).trim()
            }
        } catch (_: JSONException) {
            // Not JSON: fall back to key=value pairs.
            raw.split(*emptyArray<String>()).forEach { pair ->
                val components = pair.split(*emptyArray<String>(), limit = 2)
                if (components.size == 2) {
                    pairs[components[0]] = Uri.decode(components[1]).trim()
                }
            }
        }

        // The first alias present wins even if its value is empty, since only a missing alias
        // moves on to the next; when none of the four is present, the result is null.
        val tn = pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: return null
        // mode falls back to a decoded default, while spId and sysProvider fall back to "".
        val mode = pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
        val spId = pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: ""
        val sysProvider = pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: pairs[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
            ?: ""
        return UnionPayParams(tn, mode, spId, sysProvider).also { params ->
            Log.d(
                TAG,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.tn +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.mode +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.spId +
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.sysProvider,
            )
        }
    }

    /**
     * Needs parsed UnionPay fields (-706 otherwise), then checks that the assist class can be
     * loaded (-705 if not) before starting HuiFuUnionPayActivity with the four values and the
     * route keys as extras. A null return means only that the activity was started.
     */
    private fun launchUnionPayApp(activity: Activity, params: LaunchParams): PaymentResult? {
        val union = parseUnionPayParams(params.rawParams)
            ?: return PaymentResult.failed(-706, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        Log.d(
            TAG,
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.tn +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.mode +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.spId +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + union.sysProvider +
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + params.routeKeys,
        )
        return try {
            // Class.forName throws ClassNotFoundException when the class is absent, which is
            // caught first, ahead of the general Exception handler, so it maps to -705 rather than
            // -708.
            Class.forName(UNION_PAY_ASSIST_CLASS)
            val intent = Intent(activity, HuiFuUnionPayActivity::class.java).apply {
                putExtra(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), union.tn)
                putExtra(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), union.mode)
                putExtra(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), union.spId)
                putExtra(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), union.sysProvider)
                // The keys are copied into an ArrayList because putStringArrayListExtra accepts
                // only that type; the receiving screen gets them in route-key order.
                putStringArrayListExtra(
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                    ArrayList(params.routeKeys),
                )
            }
            activity.startActivity(intent)
            null
        } catch (_: ClassNotFoundException) {
            PaymentResult.failed(-705, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), e)
            PaymentResult.failed(
                -708,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + e.rootCauseMessage(),
            )
        }
    }

    /**
     * Builds the Alipay fields, each taken first from the top-level params and then from payData.
     * payData is parsed as JSON only when it starts with a decoded prefix; otherwise an empty
     * JSONObject stands in, so every payload lookup yields "". A JSONException can therefore arise
     * only when payData has that prefix but is not valid JSON.
     */
    internal fun validateAlipayMiniProgramParams(
        payData: String,
        params: Map<String, Any?>,
    ): AlipayMiniProgramValidation {
        return try {
            val payload = if (payData.startsWith(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))) {
                JSONObject(payData)
            } else {
                JSONObject()
            }
            val appId = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
                .ifEmpty { payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim() }
            // page tries two param fields and then two payload fields, in that order.
            val page = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
                .ifEmpty { params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty() }
                .ifEmpty { payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim() }
                .ifEmpty { payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim() }
            val rawAppScheme = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
                .ifEmpty { payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim() }
            // appScheme is normalized before the missing-field check, so a raw value that
            // normalizes to "" counts as missing.
            val appScheme = normalizeAppScheme(rawAppScheme)
            // The payment type code comes from two param fields; failing both, it is AF's code
            // when an installments field is non-empty and A's code otherwise. So a request with no
            // type code but an installments value of "6" is treated as AF.
            val paymentTypeCode = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
                .ifEmpty { params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty() }
                .ifEmpty {
                    val installments = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]
                        ?.toString()?.trim().orEmpty()
                    (if (installments.isNotEmpty()) PaymentTypeEnum.AF else PaymentTypeEnum.A).code
                }
            // fqNum is read only from params, never from payData, and may stay "", in which case
            // appendHuiFuAlipayBizParams adds no installment count.
            val fqNum = params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty()
                .ifEmpty { params[StringDecoder.decrypt(byteArrayOf(), byteArrayOf())]?.toString()?.trim().orEmpty() }
            // Only appId, page and appScheme are required; an empty payment type code or fqNum
            // never fails validation.
            val missingList = buildList {
                if (appId.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                if (page.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                if (appScheme.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
            if (missingList.isNotEmpty()) {
                Log.e(
                    TAG,
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + missingList +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + appId +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + page +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + rawAppScheme +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + appScheme +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + payData,
                )
                // params is null exactly when missingFields is non-empty, and the JSON failure
                // branch keeps the same rule with a single entry.
                AlipayMiniProgramValidation(null, missingList)
            } else {
                AlipayMiniProgramValidation(
                    AlipayMiniProgramParams(
                        appId = appId,
                        page = page,
                        appScheme = appScheme,
                        payData = payData,
                        paymentTypeCode = paymentTypeCode,
                        fqNum = fqNum,
                    ),
                    emptyList(),
                )
            }
        } catch (_: JSONException) {
            Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + payData)
            AlipayMiniProgramValidation(null, listOf(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())))
        }
    }

    /**
     * Same as validateWeChatMiniProgramParams without the list of missing fields, so the caller
     * sees only null on any failure.
     */
    internal fun parseWeChatMiniProgramParams(payData: String): WeChatMiniProgramParams? {
        return validateWeChatMiniProgramParams(payData).params
    }

    /**
     * Unlike the Alipay path, payData must itself be a JSON object, with no prefix check;
     * otherwise the result is null plus one decoded missing-field entry. appId, userName and path
     * are required. When all are present, the path gets the whole URL-encoded payData appended
     * unless it already embeds a request.
     */
    internal fun validateWeChatMiniProgramParams(payData: String): WeChatMiniProgramValidation {
        return try {
            val payload = JSONObject(payData)
            val appId = payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim()
            val path = payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim()
            val userName = payload.optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).trim()
            // The fallback chain works like this: the first key if it converts to an int, else the
            // second key if it does, else 1. So with neither key the type is 1, and with only the
            // second key set to 2 it is 2.
            val miniProgramType = payload.optInt(
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                payload.optInt(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 1),
            )
            val missingList = buildList {
                if (appId.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                if (userName.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                if (path.isEmpty()) add(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
            if (missingList.isNotEmpty()) {
                Log.e(
                    TAG,
                    StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + missingList +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + appId +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + userName +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + path +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + miniProgramType +
                        StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + payData,
                )
                WeChatMiniProgramValidation(null, missingList)
            } else {
                val finalPath = if (containsEmbeddedMiniProgramRequest(path)) {
                    path
                } else {
                    appendAppPayRequest(path, payData)
                }
                WeChatMiniProgramValidation(
                    WeChatMiniProgramParams(
                        appId = appId,
                        userName = userName,
                        path = finalPath,
                        miniProgramType = miniProgramType,
                    ),
                    emptyList(),
                )
            }
        } catch (_: JSONException) {
            Log.e(TAG, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) + payData)
            WeChatMiniProgramValidation(null, listOf(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())))
        }
    }

    /**
     * Clears both parts of the store, the keyed entries and the current entry, under the same lock
     * that handlePaymentResult uses, so a concurrent delivery sees either the old state or the
     * empty one.
     */
    internal fun clearPendingPaymentsForTest() {
        synchronized(PendingPaymentStore.lock) {
            PendingPaymentStore.entries.clear()
            PendingPaymentStore.current = null
        }
    }

    internal fun pendingCountForTest(): Int {
        return synchronized(PendingPaymentStore.lock) {
            // Counts distinct entry objects rather than keys, since one entry can sit under
            // several route keys. One entry stored under keys "a" and "b" plus a current entry
            // gives 2.
            PendingPaymentStore.entries.values.toSet().size + (PendingPaymentStore.current?.let { 1 } ?: 0)
        }
    }

    internal fun removeExpiredPendingPaymentsForTest(nowMillis: Long, timeoutMillis: Long) {
        synchronized(PendingPaymentStore.lock) {
            // Eviction runs while the store's lock is held, with the clock value and timeout
            // supplied by the caller.
            PendingPaymentStore.evictExpired(nowMillis, timeoutMillis)
        }
    }

    /**
     * Follows the cause chain until a throwable has no cause, and reports that last one's message,
     * or its simple class name when the message is null.
     */
    private fun Throwable.rootCauseMessage(): String {
        return generateSequence(this) { it.cause }
            .last()
            .let { root -> root.message ?: root.javaClass.simpleName }
    }

    /**
     * Carries everything launch needs: routeKeys are the keys under which pendingCallback is
     * registered, and rawParams is the unmodified input map.
     */
    data class LaunchParams(
        val payType: String,
        val payData: String,
        val rawParams: Map<String, Any>,
        val routeKeys: Set<String>,
        val pendingCallback: (PaymentResult) -> Unit,
    )

    /**
     * Values handed to HuiFuUnionPayActivity as intent extras; spId and sysProvider may be "" when
     * no source supplied them.
     */
    data class UnionPayParams(
        val tn: String,
        val mode: String,
        val spId: String,
        val sysProvider: String,
    )

    /**
     * Outcome of the WeChat validation: params is null exactly when missingFields is non-empty.
     */
    data class WeChatMiniProgramValidation(
        val params: WeChatMiniProgramParams?,
        val missingFields: List<String>,
    )

    /**
     * path already includes the appended payData when validation built it; miniProgramType is 1
     * unless payData set one of its two fields.
     */
    data class WeChatMiniProgramParams(
        val appId: String,
        val userName: String,
        val path: String,
        val miniProgramType: Int,
    )

    /**
     * Outcome of the Alipay validation: params is null exactly when missingFields is non-empty.
     */
    data class AlipayMiniProgramValidation(
        val params: AlipayMiniProgramParams?,
        val missingFields: List<String>,
    )

    /**
     * appScheme is already normalized, payData is kept raw for appendAppPayRequest, and
     * paymentTypeCode is never empty, because of the A/AF fallback.
     */
    data class AlipayMiniProgramParams(
        val appId: String,
        val page: String,
        val appScheme: String,
        val payData: String,
        val paymentTypeCode: String,
        val fqNum: String,
    )

    companion object {
        /**
         * These constants are decoded once, when the companion initializes, and then reused by
         * every call.
         */
        private val TAG: String = StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        private val WECHAT_PACKAGE: String = StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        private val ALIPAY_PACKAGE: String = StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())
        private val UNION_PAY_ASSIST_CLASS: String = StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())

        // Parameter fields whose values identify a pending payment.
        private val ROUTE_KEY_FIELDS: List<String> = listOf(
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
        )

        /**
         * Copies SdkDetector's map, then flattens a JSON extra-data field into it. Its keys
         * overwrite same-named top-level fields, and nested values become their string form
         * through optString. Extra data that is not JSON is stored under a separate decoded key
         * instead. Flattening lets collectRouteKeys and parseResult see fields that arrived inside
         * extra data.
         */
        private fun parseWeChatResponse(response: Any): Map<String, String> {
            val result = LinkedHashMap(SdkDetector.parseWeChatResponse(response))
            val extraData = result[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] ?: ""
            if (!extraData.isBlank()) {
                try {
                    val json = JSONObject(extraData)
                    json.keys().forEach { key ->
                        result[key] = json.optString(key)
                    }
                } catch (_: JSONException) {
                    result[StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf())] = extraData
                }
            }
            return result
        }

        /**
         * The return URI's query parameters go straight into the shared handler, so Alipay results
         * are matched by route key like every other result.
         */
        fun handleAlipayCallback(uri: Uri): PaymentResult {
            return handlePaymentResult(UriParamUtils.extractQueryParams(uri))
        }

        // A result the caller has already built (a callback screen's own failure) is handed on
        // as it is; otherwise it is parsed from params.
        @JvmOverloads
        fun handlePaymentResult(params: Map<String, String>, built: PaymentResult? = null): PaymentResult {
            // A throwaway instance is enough because parsing and key collection read no bridge
            // state.
            val bridge = HuiFuSdkBridge()
            // Parsing happens before the lock is taken, so no parsing work runs while other
            // threads wait on the store.
            val result = built ?: bridge.parseResult(params)
            val routeKeys = bridge.collectRouteKeys(params)

            // Take the pending payment matching the route keys; with no keys, fall back to the only
            // registered entry, then to the current one.
            val callback = synchronized(PendingPaymentStore.lock) {
                // Matches are collected in route-key order, and the first one wins. With keys
                // {"o1", "t9"} and only "t9" stored, the entry under "t9" is chosen.
                val matches = ArrayList<TokenEntry>()
                for (key in routeKeys) {
                    val entry = PendingPaymentStore.entries[key]
                    if (entry != null) {
                        matches.add(entry)
                    }
                }
                val matched = matches.firstOrNull()
                if (matched != null) {
                    // Each key of the chosen entry is removed only while it still maps to that
                    // same object (===), so a newer entry stored under a shared key is left in
                    // place.
                    for (key in matched.keys) {
                        if (PendingPaymentStore.entries[key] === matched) {
                            PendingPaymentStore.entries.remove(key)
                        }
                    }
                    matched.key
                } else if (routeKeys.isEmpty() && PendingPaymentStore.entries.values.toSet().size == 1) {
                    val only = PendingPaymentStore.entries.values.first()
                    for (key in only.keys) {
                        if (PendingPaymentStore.entries[key] === only) {
                            PendingPaymentStore.entries.remove(key)
                        }
                    }
                    only.key
                } else {
                    // The current entry is taken and cleared in one step under the lock, so it is
                    // delivered at most once, and it is cleared whenever this branch runs.
                    val current = PendingPaymentStore.current
                    PendingPaymentStore.current = null
                    current?.key
                }
            }

            // The callback is invoked after the lock is released, so a slow callback does not
            // block other threads using the store. The parsed result is returned whether or not
            // anyone received it.
            val delivered = if (callback != null) {
                callback(result)
                true
            } else {
                false
            }

            Log.d(
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + routeKeys +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + delivered +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + result.status +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + result.code +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + result.message +
                    StringDecoder.IMPL.decrypt(byteArrayOf(), byteArrayOf()) + params,
            )
            return result
        }

        /**
         * WeChat responses are flattened first, so fields inside extra data take part in both
         * parsing and route-key matching.
         */
        fun handleWeChatResponse(response: Any): PaymentResult {
            return handlePaymentResult(parseWeChatResponse(response))
        }
    }
}
