/*
 * Unchecked exception for lost connectivity; its ErrorBody always carries code "500" and a fixed
 * reconnect message.
 */
package com.fenrofen.mts.data.network.exception

import com.fenrofen.mts.data.network.model.ErrorBody

class NoConnectivityException(message: String?) : RuntimeException(message) {

    fun toErrorBody() = ErrorBody("500", message =
        "Please check your network connection and try again."
    )
}
