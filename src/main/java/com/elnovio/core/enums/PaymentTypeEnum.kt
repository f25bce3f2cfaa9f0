package com.elnovio.core.enums

/** 支付宝支付方式：A 普通支付，AF 花呗分期（需分期数）。 */
enum class PaymentTypeEnum(val code: String) {
    A("A"),
    AF("AF"),
}
