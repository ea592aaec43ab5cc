/*
 * Search query with optional latitude and longitude; every property is nullable and mutable.
 */
package com.fenrofen.mts.data.network.model

data class SearchRequest(
    var latitude: Double?,
    var longitude: Double?,
    var query: String?)
