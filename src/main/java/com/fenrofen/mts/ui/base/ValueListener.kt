package com.fenrofen.mts.ui.base

/**
 * Two outcomes: a value of type T through onResult, or onDismiss with no value.
 */
interface ValueListener<T> {
    fun onResult(value: T)
    fun onDismiss()
}
