/*
 * Response type adding a TrolleyData payload to BaseResponse; data has no SerializedName, so Gson
 * takes its JSON key from the field name.
 */
package com.fenrofen.mts.data.network.model

class TrolleyLineResponse : BaseResponse() {
    var data: TrolleyData? = null
}
