/*
 * BaseResponse with a DeleteReasonsData payload under the data key.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class DeleteReasonsResponse : BaseResponse() {
    @SerializedName("data")
    var data: DeleteReasonsData? = null
}
