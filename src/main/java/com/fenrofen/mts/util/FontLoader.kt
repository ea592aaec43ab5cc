/*
 * Creates each asset typeface once per path and then reuses it; calls share the cache under a
 * lock.
 */
package com.fenrofen.mts.util

import android.content.Context
import android.graphics.Typeface

object FontLoader {

    private val cache = HashMap<String, Typeface>()

    fun load(assetPath: String, context: Context): Typeface = synchronized(cache) {
        cache.getOrPut(assetPath) { Typeface.createFromAsset(context.assets, assetPath) }
    }
}
