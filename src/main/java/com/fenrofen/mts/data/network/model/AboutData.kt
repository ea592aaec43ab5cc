/*
 * Holds the about-us content that AboutUsResponse carries in its data field.
 */
package com.fenrofen.mts.data.network.model

class AboutData {
    var aboutus: ResponseData? = null
}
