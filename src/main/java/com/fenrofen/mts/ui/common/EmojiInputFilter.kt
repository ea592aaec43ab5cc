/*
 * Rejects an entire insertion when any inserted character is a surrogate or an "other symbol", the
 * character types most emoji use; returning null accepts the input unchanged.
 */
package com.fenrofen.mts.ui.common

import android.text.InputFilter
import android.text.Spanned

class EmojiInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        for (index in start until end) {
            val type = source?.get(index)?.let { Character.getType(it) }
            if (type != null && type == Character.SURROGATE.toInt() || type != null && type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }
}
