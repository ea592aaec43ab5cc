/*
 * BaseResponse extended with a nullable AboutData payload under data.
 */
package com.fenrofen.mts.data.network.model

class AboutUsResponse : BaseResponse() {
    var data: AboutData? = null
}
