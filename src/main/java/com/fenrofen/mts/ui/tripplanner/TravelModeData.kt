/*
 * Maps each travel mode to its code string; ALL carries an empty code.
 */
package com.fenrofen.mts.ui.tripplanner

enum class TravelModeData constructor(val code: String) {
    ALL(""),
    BUS("bus"),
    TROLLEY("tram"),
    RAIL("rail")
}
