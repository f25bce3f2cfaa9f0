/*
 * Keeps track of pending callback sessions so that incoming result data can be matched back to the
 * caller that started them. A caller registers a PendingSession under one or more route keys, or
 * as a single keyless fallback session. Later, consume derives route keys from the incoming data
 * map, then returns and unregisters the matching session, while remove drops a session without
 * returning it. All session state lives in one map plus the fallback slot, guarded by a single
 * lock, and sessions older than ten minutes are purged each time register runs. Each successful
 * registration also saves its app id to shared preferences, unless the id is blank, so
 * getLastAppId can answer when nothing is pending.
 */
package com.elnovio.provider.core

import com.elnovio.huifusdk.token.StringDecoder as StringFog
import android.content.Context
import org.json.JSONObject

object WeChatCallbackRegistry {

    private val PREFS_NAME = StringFog.decrypt(byteArrayOf(), byteArrayOf())
    private val KEY_LAST_APP_ID =
        StringFog.decrypt(byteArrayOf(), byteArrayOf())

    private val routeKeyFields = listOf<String>()

    private val appIdFields = listOf<String>()

    /**
     * One registration. The same instance is stored under each of its route keys, so identity
     * checks (===) tell whether a map entry still belongs to it.
     */
    data class PendingSession(
        val providerType: String,
        val appId: String,
        val callback: (Map<String, Any?>) -> Unit,
        val routeKeys: Set<String>,
        val createdAtMillis: Long
    )

    private val lock = Any()
    /**
     * Maps every route key to its session. Several keys may point at one session, so counts and
     * purges work on distinct values.
     */
    private val pendingSessionsByKey = mutableMapOf<String, PendingSession>()
    /**
     * Set only when register is called with no route keys, and register keeps it mutually
     * exclusive with keyed sessions.
     */
    private var fallbackPendingSession: PendingSession? = null
    /**
     * 10 * 60 * 1_000 = 600,000 ms, which is ten minutes.
     */
    private const val DEFAULT_PENDING_TIMEOUT_MS = 10 * 60 * 1_000L

    /**
     * Matches each of [fields] in [data] with a per-field pattern and returns
     * the trimmed, non-empty first capture groups.
     */
    private fun extractStringFields(data: String, fields: List<String>): List<String> {
        // Fields with no match, or whose group 1 is blank after trimming, add nothing, so the
        // result keeps field order but can be shorter than fields.
        val values = mutableListOf<String>()
        fields.forEach { key ->
            val value = Regex(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()) + key +
                    StringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).find(data)
                ?.groupValues
                ?.getOrNull(1)
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            if (value != null) values.add(value)
        }
        return values
    }

    /**
     * Prefers the fallback session, then the first keyed session in map insertion order, and only
     * then the persisted value. Blank ids are skipped at each in-memory step.
     */
    fun getLastAppId(context: Context): String? {
        synchronized(lock) {
            fallbackPendingSession?.appId?.takeIf { it.isNotBlank() }?.let { id ->
                return id
            }
            pendingSessionsByKey.values.firstOrNull()?.appId?.takeIf { it.isNotBlank() }?.let { id ->
                return id
            }
        }
        // The preference read happens outside the lock, and any exception yields null instead of
        // propagating.
        return runCatching {
            context.applicationContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LAST_APP_ID, null)
        }.getOrNull()
    }

    /**
     * Returns false without changing state on a conflict: a keyless registration while anything is
     * pending, or a keyed one while a fallback exists. A keyed registration replaces every
     * existing session that shares any of its keys.
     */
    fun register(
        context: Context,
        providerType: String,
        appId: String,
        routeKeys: Set<String>,
        callback: (Map<String, Any?>) -> Unit
    ): Boolean {
        synchronized(lock) {
            // Purging first lets a stale session stop blocking a new registration.
            removeExpiredLocked(System.currentTimeMillis(), DEFAULT_PENDING_TIMEOUT_MS)
            if (routeKeys.isEmpty()) {
                if (fallbackPendingSession != null || pendingSessionsByKey.isNotEmpty()) {
                    return false
                }
                fallbackPendingSession = PendingSession(
                    providerType = providerType,
                    appId = appId,
                    callback = callback,
                    routeKeys = emptySet(),
                    createdAtMillis = System.currentTimeMillis()
                )
                persistLastAppId(context, appId)
                return true
            }
            if (fallbackPendingSession != null) {
                return false
            }

            // Example: A is pending under {x, y}, and B registers with {y, z}. B finds A via y,
            // removes A from both x and y, then maps y and z to B, so x no longer routes anywhere.
            val existingSessions = routeKeys
                .mapNotNull { pendingSessionsByKey[it] }
                .distinct()
            existingSessions.forEach { existing ->
                existing.routeKeys.forEach { key ->
                    if (pendingSessionsByKey[key] === existing) pendingSessionsByKey.remove(key)
                }
            }

            val session = PendingSession(
                providerType = providerType,
                appId = appId,
                callback = callback,
                routeKeys = routeKeys,
                createdAtMillis = System.currentTimeMillis()
            )
            routeKeys.forEach { key ->
                pendingSessionsByKey[key] = session
            }
            persistLastAppId(context, appId)
            return true
        }
    }

    /**
     * Blank ids are never written, so an earlier saved id survives them. Failures while writing
     * are swallowed.
     */
    private fun persistLastAppId(context: Context, appId: String) {
        if (appId.isBlank()) return
        runCatching {
            context.applicationContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LAST_APP_ID, appId)
                .apply()
        }
    }

    /**
     * Drops every pending session without calling their callbacks.
     */
    fun clearForTest() {
        synchronized(lock) {
            pendingSessionsByKey.clear()
            fallbackPendingSession = null
        }
    }

    /**
     * The caller must hold lock. Because of <=, a session created at 1,000 is expired when now is
     * 601,000 and the deadline is exactly 1,000.
     */
    private fun removeExpiredLocked(nowMillis: Long, timeoutMillis: Long) {
        val deadline = nowMillis - timeoutMillis
        // toSet visits a multi-key session once instead of once per key.
        pendingSessionsByKey.values
            .toSet()
            .filter { it.createdAtMillis <= deadline }
            .forEach { session ->
                session.routeKeys.forEach { key ->
                    if (pendingSessionsByKey[key] === session) pendingSessionsByKey.remove(key)
                }
            }
        // The fallback is judged by the same deadline as keyed sessions.
        if (fallbackPendingSession?.createdAtMillis?.let { it <= deadline } == true) {
            fallbackPendingSession = null
        }
    }

    /**
     * Counts each keyed session once, however many keys map to it, plus one for the fallback.
     */
    fun pendingCountForTest(): Int = synchronized(lock) { pendingSessionsByKey.values.distinct().size + if (fallbackPendingSession != null) 1 else 0 }

    /**
     * Gathers values from top-level entries named in routeKeyFields and from string candidates.
     * Each candidate is parsed as JSON, or as delimited pairs if parsing throws, and the set drops
     * duplicates.
     */
    fun collectRouteKeys(data: Map<String, Any?>): Set<String> {
        val values = mutableSetOf<String>()
        routeKeyFields.forEach { key ->
            val value = data[key]?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            if (value != null) values.add(value)
        }

        val jsonCandidates = listOf<String>()
            .mapNotNull { data[it]?.toString()?.trim() }
            .filter { it.isNotEmpty() }
        jsonCandidates.forEach { raw ->
            try {
                // JSONObject throws on text that is not a JSON object, which sends the candidate
                // to the pair parser. optString gives an empty string for missing keys, which is
                // filtered out.
                val json = JSONObject(raw)
                routeKeyFields.forEach { key ->
                    json.optString(key)
                        .trim()
                        .takeIf { it.isNotEmpty() }
                        ?.let { values.add(it) }
                }
            } catch (e: Exception) {
                // Not JSON: read it as delimited key/value pairs.
                raw.split(*emptyArray<String>())
                    .asSequence()
                    .map { it.split(*emptyArray<String>(), limit = 2) }
                    .filter { it.size == 2 }
                    .filter { routeKeyFields.contains(it[0]) }
                    .map { it[1].trim() }
                    .filter { it.isNotEmpty() }
                    .forEach { values.add(it) }
            }
        }
        return values
    }

    /**
     * Matches in this order: a keyed session hit by any derived key, then the fallback, then the
     * sole keyed session, but only when no keys were derived. A match is unregistered from all its
     * keys before it is returned, and null means nothing changed.
     */
    fun consume(data: Map<String, Any?>): PendingSession? {
        // Key extraction reads only the argument, so it runs before the lock is taken.
        val keys = collectRouteKeys(data)
        synchronized(lock) {
            // If the keys hit different sessions, the one found for the earliest key in the set's
            // iteration order wins, and the others stay pending.
            val byKey = keys.mapNotNull { pendingSessionsByKey[it] }.distinct().firstOrNull()
            if (byKey != null) {
                byKey.routeKeys.forEach { key ->
                    if (pendingSessionsByKey[key] === byKey) pendingSessionsByKey.remove(key)
                }
                return byKey
            }
            // Also reached when the derived keys matched nothing, so the fallback takes data
            // carrying unknown keys too.
            if (fallbackPendingSession != null) {
                return fallbackPendingSession.also { fallbackPendingSession = null }
            }
            // Without route keys, a single pending session is taken as the match.
            val distinctSessions = pendingSessionsByKey.values.distinct()
            if (keys.isEmpty() && distinctSessions.size == 1) {
                val only = distinctSessions.single()
                only.routeKeys.forEach { key ->
                    if (pendingSessionsByKey[key] === only) pendingSessionsByKey.remove(key)
                }
                return only
            }
        }
        return null
    }

    /**
     * An empty key set clears only the fallback. Otherwise at most one session, the first one
     * matched, is unregistered, even if the keys hit several.
     */
    fun remove(keys: Set<String>) {
        synchronized(lock) {
            if (keys.isEmpty()) {
                fallbackPendingSession = null
                return
            }
            val matched = keys.mapNotNull { pendingSessionsByKey[it] }.distinct().firstOrNull()
            if (matched != null) {
                matched.routeKeys.forEach { key ->
                    if (pendingSessionsByKey[key] === matched) pendingSessionsByKey.remove(key)
                }
            }
        }
    }

    /**
     * Returns the first non-empty value found. Top-level fields are checked first, then for each
     * candidate the pattern search, the JSON fields and finally the delimited pairs. An empty
     * string means nothing was found.
     */
    fun extractAppId(data: Map<String, Any?>): String {
        appIdFields.forEach { key ->
            data[key]?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        }

        val jsonCandidates = listOf<String>()
            .mapNotNull { data[it]?.toString()?.trim() }
            .filter { it.isNotEmpty() }
        jsonCandidates.forEach { raw ->
            extractStringFields(raw, appIdFields).firstOrNull()?.let { return it }
            // Reached only when the pattern search found nothing in this candidate.
            try {
                val json = JSONObject(raw)
                appIdFields.forEach { key ->
                    json.optString(key)
                        .trim()
                        .takeIf { it.isNotEmpty() }
                        ?.let { return it }
                }
            } catch (e: Exception) {
                // Not JSON: read it as delimited key/value pairs.
                raw.split(*emptyArray<String>())
                    .asSequence()
                    .map { it.split(*emptyArray<String>(), limit = 2) }
                    .filter { it.size == 2 }
                    .filter { appIdFields.contains(it[0]) }
                    .map { it[1].trim() }
                    .firstOrNull { it.isNotEmpty() }
                    ?.let { return it }
            }
        }

        return ""
    }
}
