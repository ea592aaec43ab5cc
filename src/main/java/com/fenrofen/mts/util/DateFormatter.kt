/*
 * Formats a date as weekday, month, day and 12-hour time, such as "Mon, Jan 5, 3:07 PM".
 */
package com.fenrofen.mts.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    fun format(date: Date, locale: Locale): String = SimpleDateFormat("EEE, MMM d, h:mm a", locale).format(date)
}
