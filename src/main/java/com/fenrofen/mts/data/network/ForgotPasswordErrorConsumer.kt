/*
 * Forwards any error from the password-reset stream unchanged to the callback's onError.
 */
package com.fenrofen.mts.data.network

import io.reactivex.functions.Consumer

internal class ForgotPasswordErrorConsumer(val callback: ApiService.ApiCallback) :
  Consumer<Throwable> {
  override fun accept(error: Throwable) {
    callback.onError(error)
  }
}
