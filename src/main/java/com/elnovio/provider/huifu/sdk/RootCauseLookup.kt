package com.elnovio.provider.huifu.sdk

/**
 * 取 throwable 的直接 cause。
 */
private object RootCauseLookup : (Throwable) -> Throwable? {
    override fun invoke(throwable: Throwable): Throwable? = throwable.cause
}
