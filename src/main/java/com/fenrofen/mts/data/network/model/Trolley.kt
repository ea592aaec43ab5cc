/*
 * Holds a map URL and a list of trolley lines, both nullable and mutable.
 */
package com.fenrofen.mts.data.network.model

class Trolley {
    var mapUrl: String? = null
    var lines: List<TrolleyLine>? = null
}
