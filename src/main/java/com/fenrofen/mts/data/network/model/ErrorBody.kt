/*
 * Immutable pair of a string code and message, built by NoConnectivityException.
 */
package com.fenrofen.mts.data.network.model

data class ErrorBody(val code: String, val message: String)
