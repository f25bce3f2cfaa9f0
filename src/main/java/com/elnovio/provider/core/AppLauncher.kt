/*
 * Starts other apps through Android intents and checks whether they are installed or can handle a
 * URL. launchUrl and launchApp add FLAG_ACTIVITY_NEW_TASK and return false instead of throwing.
 * Both log caught exceptions under TAG. buildUrlWithCallback only assembles strings and never
 * touches a Context.
 */
package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

object AppLauncher {
    private val TAG: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    fun launchUrl(context: Context, url: String): Boolean = try {
        val intent = Intent(StringFog.decrypt(byteArrayOf(), byteArrayOf()), Uri.parse(url))
        // Starting an activity from a non-Activity context, such as an application context, fails
        // without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
    } catch (exception: Exception) {
        Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()) + url, exception)
        false
    }

    fun launchApp(context: Context, packageName: String): Boolean = try {
        // This is null when the package has no launchable activity or cannot be found. That case
        // returns false without writing a log entry.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } else {
            false
        }
    } catch (exception: Exception) {
        Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()) + packageName, exception)
        false
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // Only NameNotFoundException is caught, so any other failure from the package manager
        // reaches the caller.
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (exception: PackageManager.NameNotFoundException) {
        false
    }

    fun canHandleScheme(context: Context, url: String): Boolean {
        val intent = Intent(StringFog.decrypt(byteArrayOf(), byteArrayOf()), Uri.parse(url))
        // This only resolves the intent; nothing is launched.
        return intent.resolveActivity(context.packageManager) != null
    }

    fun buildUrlWithCallback(
        baseUrl: String,
        callbackUrl: String,
        callbackParamKey: String,
        extraParams: Map<String, String> = emptyMap()
    ): String {
        val fullCallback = "$callbackUrl${StringFog.decrypt(byteArrayOf(), byteArrayOf())}$callbackParamKey"
        // The delimiter before the appended query depends on whether baseUrl already contains the
        // tested marker.
        val delimiter = if (baseUrl.contains(StringFog.decrypt(byteArrayOf(), byteArrayOf()))) {
            StringFog.decrypt(byteArrayOf(), byteArrayOf())
        } else {
            StringFog.decrypt(byteArrayOf(), byteArrayOf())
        }
        val extraQuery = buildString {
            append(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
            // Uri.encode escapes spaces as %20, unlike the URLEncoder used in AlipayLaunchHelper.
            // With empty extraParams only the callback pair is added; otherwise extra pairs follow
            // the map's iteration order.
            append(Uri.encode(fullCallback))
            extraParams.forEach { (key, value) ->
                append(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                append(Uri.encode(key))
                append(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                append(Uri.encode(value))
            }
        }
        return "$baseUrl$delimiter$extraQuery"
    }
}
