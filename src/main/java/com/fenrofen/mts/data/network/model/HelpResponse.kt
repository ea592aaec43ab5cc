/*
 * BaseResponse carrying a HelpData payload under the data field.
 */
package com.fenrofen.mts.data.network.model

class HelpResponse : BaseResponse() {
    var data: HelpData? = null
}
