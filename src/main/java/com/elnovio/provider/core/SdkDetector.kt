/*
 * Checks at run time whether several third-party SDK classes can be loaded, then creates and calls
 * their objects through reflection by class and member name. Every name comes from
 * StringFog.decrypt: the constants are decrypted once when the object is first used, and the rest
 * are decrypted inline at each call. The create methods return an untyped object or null. A caller
 * passes the api from createWeChatApi, together with a request from createWeChatPayReq or
 * createWeChatMiniProgramReq, into sendWeChatRequest, and passes the same api into
 * handleWeChatIntent. The create, version, send and handle methods catch Exception, log it, and
 * return null or false instead of throwing.
 */
package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * 统一的 SDK 检测与调用工具：
 * 1. 校验微信、支付宝、银联 SDK 是否存在；
 * 2. 通过反射创建和调用三方 SDK 对象。
 */
internal object SdkDetector {

    /**
     * Decrypted once at object initialization and reused as the tag for every log call below.
     */
    private val TAG = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_API_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_API_FACTORY_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_BASE_REQ_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_PAY_REQ_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_MINI_PROGRAM_REQ_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val WECHAT_EVENT_HANDLER_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val ALIPAY_TASK_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val ALIPAY_AUTH_TASK_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val UNION_PAY_ASSIST_CLASS = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * The api class and the pay request class must both load. The other WeChat-named classes are
     * not checked here, so later Class.forName calls for them can still fail inside the callers'
     * catch blocks.
     */
    fun isWeChatSdkAvailable(): Boolean = isClassExists(WECHAT_API_CLASS) && isClassExists(WECHAT_PAY_REQ_CLASS)

    fun isAlipaySdkAvailable(): Boolean = isClassExists(ALIPAY_TASK_CLASS)

    fun isAlipayAuthSdkAvailable(): Boolean = isClassExists(ALIPAY_AUTH_TASK_CLASS)

    fun isUnionPaySdkAvailable(): Boolean = isClassExists(UNION_PAY_ASSIST_CLASS)

    /**
     * Returns the api object from a static factory, invoked with the application context rather
     * than the passed context. Returns null when the SDK check fails or when both factory
     * signatures fail.
     */
    fun createWeChatApi(context: Context, appId: String?, register: Boolean = false): Any? {
        return try {
            if (!isWeChatSdkAvailable()) {
                null
            } else {
                val factoryClass = Class.forName(WECHAT_API_FACTORY_CLASS)
                val appContext = context.applicationContext
                // 先尝试三参数的工厂方法，失败后退回两参数版本
                val api = runCatching {
                    factoryClass.getMethod(
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                        Context::class.java,
                        String::class.java,
                        Boolean::class.java
                    ).invoke(null, appContext, appId, register)
                }.getOrElse {
                    // Reached for any failure of the three-argument call, including a missing
                    // method and an exception thrown by the factory itself.
                    runCatching {
                        factoryClass.getMethod(
                            StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                            Context::class.java,
                            String::class.java
                        ).invoke(null, appContext, appId)
                    }.getOrElse { inner -> throw inner }
                }
                // register is also passed to the three-argument factory. When it is true, a
                // separate one-string call with appId is made as well.
                if (register) {
                    val registerResult = runCatching {
                        api.javaClass.getMethod(
                            StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                            String::class.java
                        ).invoke(api, appId)
                    }
                    // A failed register call only logs a warning, and the api object is still
                    // returned to the caller.
                    registerResult.exceptionOrNull()?.let {
                        Log.w(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), it)
                    }
                }
                api
            }
        } catch (t: Exception) {
            // Any reflection failure, such as a missing class, missing method or invocation error,
            // ends here and yields null.
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Reads a static field by name and returns it only when it is a String.
     */
    fun getWeChatSdkVersion(): String? {
        return try {
            if (isWeChatSdkAvailable()) {
                val buildClass = Class.forName(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                // get(null) reads a static field. A value that is not a String becomes null
                // through the safe cast instead of throwing.
                buildClass.getField(StringFog.decrypt(byteArrayOf(), byteArrayOf())).get(null) as? String
            } else {
                null
            }
        } catch (t: Exception) {
            Log.w(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Builds a request with its no-arg constructor and copies map entries into public fields by
     * name. A missing key leaves that field set to null.
     */
    fun createWeChatPayReq(paramsMap: Map<String, String>): Any? {
        return try {
            if (!isWeChatSdkAvailable()) {
                null
            } else {
                val reqClass = Class.forName(WECHAT_PAY_REQ_CLASS)
                val req = reqClass.getDeclaredConstructor().newInstance()
                // setFieldValue swallows its own failures, so one bad field is logged and the
                // remaining fields are still set on the returned request.
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                // Only this field falls back to a fixed default when the map has no entry for its
                // key.
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), (paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())] ?: StringFog.decrypt(byteArrayOf(), byteArrayOf())))
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), paramsMap[StringFog.decrypt(byteArrayOf(), byteArrayOf())])
                req
            }
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Creates the mini-program request and sets three public fields from the arguments.
     */
    fun createWeChatMiniProgramReq(username: String, path: String, type: Int): Any? {
        return try {
            if (!isWeChatSdkAvailable()) {
                null
            } else {
                val reqClass = Class.forName(WECHAT_MINI_PROGRAM_REQ_CLASS)
                val req = reqClass.getDeclaredConstructor().newInstance()
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), username)
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), path)
                // type is boxed to Integer here, and Field.set unboxes it if the target field is a
                // primitive int.
                setFieldValue(req, StringFog.decrypt(byteArrayOf(), byteArrayOf()), type)
                req
            }
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Finds the send method by its declared parameter type, the base request class. A req that is
     * not an instance of that class makes invoke throw, which is caught and returns false.
     */
    fun sendWeChatRequest(api: Any, req: Any): Boolean {
        return try {
            val baseReqClass = Class.forName(WECHAT_BASE_REQ_CLASS)
            val sendResult = api.javaClass.getMethod(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                baseReqClass
            ).invoke(api, req)
            // A null or non-Boolean return value counts as false.
            sendResult as? Boolean ?: false
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            false
        }
    }

    /**
     * Lets the api parse the intent and routes its callbacks into onReq and onResp. Returns the
     * api's Boolean result, or false on any error.
     */
    fun handleWeChatIntent(
        api: Any,
        intent: Intent,
        onReq: (Any) -> Unit = {},
        onResp: (Any) -> Unit = {}
    ): Boolean {
        return try {
            val handlerClass = Class.forName(WECHAT_EVENT_HANDLER_CLASS)
            // 动态代理事件回调接口，把请求与响应转交给传入的回调
            val handler = Proxy.newProxyInstance(
                handlerClass.classLoader,
                arrayOf(handlerClass),
                InvocationHandler { proxy, method, args ->
                    when (method.name) {
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()) -> {
                            // With null or empty args the callback is skipped and the proxy
                            // returns null.
                            onResp(args?.getOrNull(0) ?: return@InvocationHandler null)
                            null
                        }
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()) -> {
                            onReq(args?.getOrNull(0) ?: return@InvocationHandler null)
                            null
                        }
                        // Besides the two callbacks, the proxy answers identity-based hash, string
                        // and equality queries so that it behaves like an ordinary object.
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()) -> System.identityHashCode(proxy)
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()) -> StringFog.decrypt(byteArrayOf(), byteArrayOf()) +
                            java.lang.Integer.toHexString(System.identityHashCode(proxy))
                        // Equality holds only for the same proxy instance.
                        StringFog.decrypt(byteArrayOf(), byteArrayOf()) -> proxy === args?.getOrNull(0)
                        else -> null
                    }
                }
            )

            // The method is looked up with handlerClass as its second parameter type, matching the
            // proxy built above.
            val handleResult = api.javaClass.getMethod(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                Intent::class.java,
                handlerClass
            ).invoke(api, intent, handler)
            handleResult as? Boolean ?: false
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            false
        }
    }

    fun parseWeChatResponse(api: Any): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val fields = listOf<String>()
        fields.forEach { fieldName ->
            val field = runCatching { api.javaClass.getField(fieldName) }.getOrNull()
            val value = field?.let { runCatching { it.get(api)?.toString() }.getOrNull() }
            // Null or blank values are left out and kept values are trimmed, so every entry in the
            // map has visible text.
            if (!value.isNullOrBlank()) {
                result[fieldName] = value.trim()
            }
        }
        return result
    }

    /**
     * Creates the task through its public single-Activity constructor, and returns null when the
     * class is absent or construction fails.
     */
    fun createAlipayPayTask(activity: Activity): Any? {
        return try {
            if (!isAlipaySdkAvailable()) {
                null
            } else {
                val taskClass = Class.forName(ALIPAY_TASK_CLASS)
                // getConstructor matches public constructors only. A constructor whose parameter
                // type is a subclass of Activity would not match.
                val constructor = taskClass.getConstructor(Activity::class.java)
                constructor.newInstance(activity)
            }
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Same steps as createAlipayPayTask, applied to the auth task class.
     */
    fun createAlipayAuthTask(activity: Activity): Any? {
        return try {
            if (!isAlipayAuthSdkAvailable()) {
                null
            } else {
                val taskClass = Class.forName(ALIPAY_AUTH_TASK_CLASS)
                val constructor = taskClass.getConstructor(Activity::class.java)
                constructor.newInstance(activity)
            }
        } catch (t: Exception) {
            Log.e(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()), t)
            null
        }
    }

    /**
     * Only ClassNotFoundException maps to false. Other throwables from loading or initializing the
     * class propagate to the caller.
     */
    private fun isClassExists(className: String): Boolean {
        return try {
            // Class.forName initializes the class, so its static initializer runs on the first
            // check.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Sets a public field, including an inherited one, by name. Failures are logged with the field
     * name and never rethrown.
     */
    private fun setFieldValue(target: Any, fieldName: String, value: Any?) {
        try {
            val field = target.javaClass.getField(fieldName)
            field.isAccessible = true
            field.set(target, value)
        } catch (e: Exception) {
            // Also covers a null value assigned to a primitive field and a value of the wrong
            // type, both of which make Field.set throw.
            Log.w(TAG, StringFog.decrypt(byteArrayOf(), byteArrayOf()) + fieldName, e)
        }
    }
}
