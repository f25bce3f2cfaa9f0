/*
 * Logging contract with debug, warning and error levels, where only warnings and errors take an
 * optional throwable.
 */
package com.elnovio.provider.core

interface LiteLogger {
    fun d(tag: String, message: String)

    fun w(tag: String, message: String, throwable: Throwable? = null)

    fun e(tag: String, message: String, throwable: Throwable? = null)
}
