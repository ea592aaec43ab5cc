/*
 * Lazily keeps one shared Otto Bus. After destroyInstance, the next getInstance builds a new one.
 */
package com.fenrofen.mts.ui.events

import com.squareup.otto.Bus

class EventBus {
    companion object {
        private var INSTANCE: Bus? = null

        fun getInstance() = INSTANCE ?: Bus().also { INSTANCE = it }

        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
