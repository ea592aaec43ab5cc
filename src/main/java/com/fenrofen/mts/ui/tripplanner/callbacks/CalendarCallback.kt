/*
 * Declares a listener that receives a chosen Calendar together with a timeWindow boolean flag.
 */
package com.fenrofen.mts.ui.tripplanner.callbacks

import java.util.Calendar

interface CalendarCallback {
    fun onDateSelected(selectedTime: Calendar, timeWindow: Boolean)
}
