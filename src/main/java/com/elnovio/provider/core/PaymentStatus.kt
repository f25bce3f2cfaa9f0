package com.elnovio.provider.core

/** 统一支付状态 */
enum class PaymentStatus {
    SUCCESS,
    FAILED,
    CANCELLED,
    PENDING,
}
