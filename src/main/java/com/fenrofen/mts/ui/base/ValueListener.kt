package com.fenrofen.mts.ui.base

/**
 * Two outcomes: a value of type T through setPresenter, or onDismiss with no value.
 */
interface ValueListener<T> {
    fun setPresenter(value: T?)
    fun onDismiss()
}
