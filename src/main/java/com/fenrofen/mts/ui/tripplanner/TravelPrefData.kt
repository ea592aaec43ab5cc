/*
 * Pairs each route preference's display label with its code; BEST_ROUTE carries an empty code.
 */
package com.fenrofen.mts.ui.tripplanner

enum class TravelPrefData constructor(val displayName: String, val code: String) {
    BEST_ROUTE("Best route", ""),
    LEAST_WALK("Least walking", "less_walking"),
    LEAST_TRANSIT("Least number of transfers", "fewer_transfers")
}
