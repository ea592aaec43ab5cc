/*
 * Bus event carrying the id of the completed trip, which may be null.
 */
package com.fenrofen.mts.ui.events

class OnTripCompleted(val tripId: String?)
