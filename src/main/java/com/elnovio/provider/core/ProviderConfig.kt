package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog

/**
 * 一次支付调用的配置。
 *
 * @property debug 是否开启调试模式
 * @property preferOfficialSdk 是否优先使用官方 SDK
 * @property callbackScheme 支付结果回跳使用的自定义 scheme
 */
data class ProviderConfig(
    val debug: Boolean = false,
    val preferOfficialSdk: Boolean = true,
    val callbackScheme: String = StringFog.decrypt(byteArrayOf(), byteArrayOf()),
)
