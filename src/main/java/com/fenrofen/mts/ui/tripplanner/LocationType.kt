/*
 * Marks whether a trip location is the start or end point.
 */
package com.fenrofen.mts.ui.tripplanner

enum class LocationType {
    SOURCE, DESTINATION
}
