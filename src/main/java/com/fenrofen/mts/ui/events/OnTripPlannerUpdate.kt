/*
 * Bus event wrapping a non-null TripPlannerData value for trip-planner listeners.
 */
package com.fenrofen.mts.ui.events

import com.fenrofen.mts.ui.tripplanner.TripPlannerData

class OnTripPlannerUpdate(val data: TripPlannerData)
