/*
 * Reads and writes string and boolean settings in one private preferences file, fetched from the
 * context on every call. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.fenrofen.mts.util

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {

    private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences("mts_preferences", Context.MODE_PRIVATE)

    /**
     * A stored null falls back to default.
     */
    fun get(key: String, default: String, context: Context): String = prefs(context).getString(key, default) ?: default

    fun get(key: String, default: Boolean, context: Context): Boolean = prefs(context).getBoolean(key, default)

    fun set(key: String, value: String, context: Context) = prefs(context).edit().putString(key, value).apply()

    fun set(key: String, value: Boolean, context: Context) = prefs(context).edit().putBoolean(key, value).apply()

    /**
     * Removes every key in the file, not only the ones written here.
     */
    fun clear(context: Context) = prefs(context).edit().clear().apply()
}
