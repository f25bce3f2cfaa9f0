/*
 * Models the outcome of one payment call as a unified status plus the channel's code, message and
 * raw fields, with companion factories that fix the code for each status.
 */
package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog

/**
 * 支付结果。
 *
 * @property status 统一状态
 * @property code 渠道原始错误码（成功时为 0）
 * @property message 渠道原始描述
 * @property rawData 渠道返回的原始字段
 */
data class PaymentResult(
    val status: PaymentStatus,
    val code: Int = 0,
    val message: String = "",
    val rawData: Map<String, String> = emptyMap(),
) {
    /**
     * success and pending always set code 0 and cancelled always sets -1, so only failed passes a
     * channel code through; cancelled also leaves rawData empty.
     */
    companion object {

        /** 成功 */
        fun success(message: String = StringFog.decrypt(byteArrayOf(), byteArrayOf()), rawData: Map<String, String> = emptyMap()) =
            PaymentResult(PaymentStatus.SUCCESS, code = 0, message = message, rawData = rawData)

        /** 支付失败（渠道返回失败） */
        fun failed(code: Int, message: String, rawData: Map<String, String> = emptyMap()) =
            PaymentResult(PaymentStatus.FAILED, code = code, message = message, rawData = rawData)

        /** 用户取消（独立状态，code 固定 -1） */
        fun cancelled(message: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())) =
            PaymentResult(PaymentStatus.CANCELLED, code = -1, message = message)

        /** 结果待确认 */
        fun pending(message: String = StringFog.decrypt(byteArrayOf(), byteArrayOf()), rawData: Map<String, String> = emptyMap()) =
            PaymentResult(PaymentStatus.PENDING, code = 0, message = message, rawData = rawData)
    }

    /**
     * The flags read status alone, so a PENDING result is false for all three and callers must
     * check status for it.
     */
    val isSuccess: Boolean get() = status == PaymentStatus.SUCCESS
    val isCancelled: Boolean get() = status == PaymentStatus.CANCELLED
    val isFailed: Boolean get() = status == PaymentStatus.FAILED
}
