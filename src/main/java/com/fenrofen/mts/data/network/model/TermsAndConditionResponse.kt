/*
 * Response model with no SerializedName, so Gson matches the property name "data".
 */
package com.fenrofen.mts.data.network.model

class TermsAndConditionResponse : BaseResponse() {
    var data: TermsData? = null
}
