/*
 * Gson response whose "data" key holds a nullable SearchResult.
 */
package com.fenrofen.mts.data.network.model

import com.google.gson.annotations.SerializedName

class SearchResponse : BaseResponse() {

    @SerializedName("data")
    var data: SearchResult? = null

}
