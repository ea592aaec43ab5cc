/*
 * Holds terms content; without an annotation, Gson maps the JSON key "tnc" directly.
 */
package com.fenrofen.mts.data.network.model

class TermsData {
    var tnc: ResponseData? = null
}
