/*
 * Hands each password-reset response unchanged to the callback's onSuccess; requestPasswordReset
 * pairs it with ForgotPasswordErrorConsumer.
 */
package com.fenrofen.mts.data.network

import com.fenrofen.mts.data.network.model.ForgotPassWordResponse
import io.reactivex.functions.Consumer

internal class ForgotPasswordSuccessConsumer(val callback: ApiService.ApiCallback) :
  Consumer<ForgotPassWordResponse> {
  override fun accept(response: ForgotPassWordResponse) {
    callback.onSuccess(response)
  }
}
