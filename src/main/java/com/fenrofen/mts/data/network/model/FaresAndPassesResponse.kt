/*
 * BaseResponse carrying a FaresAndPassesData payload under data.
 */
package com.fenrofen.mts.data.network.model

class FaresAndPassesResponse : BaseResponse() {
    var data: FaresAndPassesData? = null
}
