/*
 * Shows a dialog where the user picks a trip date and time, and chooses whether it is a departure
 * or an arrival, then passes the result to a CalendarCallback. The single `calendar` instance
 * holds the chosen day. setCalendar seeds it, and updateTimeAndDate copies its fields into the
 * cached year/month/day/hour/minute and the time picker. The day arrows and the DatePickerDialog
 * move `calendar` and relabel the caption as today, tomorrow, yesterday or a formatted date.
 * Confirm rebuilds `calendar` from the cached fields and hands it to the listener with the
 * departure flag, so setDeparture and setDateListener must be called first for anything to be
 * delivered.
 */
package com.fenrofen.mts.ui.tripplanner.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.FrameLayout
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TimePickerFormBindingBase
import com.fenrofen.mts.ui.tripplanner.callbacks.CalendarCallback
import com.fenrofen.mts.util.DateFormatter
import com.fenrofen.mts.util.DimensionUtils
import java.util.Calendar
import java.util.Locale

class CalendarDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * Cached parts of the selection. Every click re-reads the date parts from `calendar`, while
     * hour and minute come from the time picker listener; confirm and cancel combine all five.
     */
    private var year: Int? = null
    private var month: Int? = null
    private var dayOfMonth: Int? = null
    private var hour: Int? = null
    private var minute: Int? = null
    /**
     * Calendar.AM_PM value: 0 for AM, 1 for PM.
     */
    private var amPm: Int? = null
    /**
     * The one date object shared by every step: the arrows, the date picker, setCalendar, confirm
     * and cancel all change it, and confirm passes this same instance to the listener.
     */
    private val calendar = Calendar.getInstance()
    private var binding: TimePickerFormBindingBase? = null
    /**
     * Stays null until setDeparture or a depart/arrive click sets it; while it is null, confirm
     * notifies no one.
     */
    private var departure: Boolean? = null

    private var dateListener: CalendarCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calendar_dialog, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        binding?.clickHandler = this
        // Reads departure once here, so setDeparture must run before the view is created to
        // preselect a tab.
        binding?.isActive = departure

        binding?.iconEnd?.visibility = View.INVISIBLE

        // setCalendar may have run before the binding existed; only the fields were set then, so
        // this call fills the freshly bound views.
        updateTimeAndDate()

        return binding?.root
    }

    /**
     * Splits `calendar` into the cached fields, loads the time picker, sets the caption and end
     * icon for the day, and attaches the listener that tracks later time changes.
     */
    private fun updateTimeAndDate() {
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        amPm = calendar.get(Calendar.AM_PM)
        hour = calendar.get(Calendar.HOUR)
        minute = calendar.get(Calendar.MINUTE)

        // Convert the 12-hour value to 24-hour form for PM times
        if (amPm == 1) {
            // For example, 3 PM gives HOUR 3 with AM_PM 1, so hour becomes 15; 12 PM gives HOUR 0,
            // so it becomes 12.
            hour = calendar.get(Calendar.HOUR) + 12
        }

        // Above API 23 the hour/minute properties are used; otherwise the older
        // currentHour/currentMinute setters are.
        if (Build.VERSION.SDK_INT > 23) {
            binding?.timePicker?.hour = hour ?: Calendar.getInstance().get(Calendar.MINUTE)
            binding?.timePicker?.minute = minute ?: Calendar.getInstance().get(Calendar.MINUTE)
        } else {
            binding?.timePicker?.currentMinute = minute
            binding?.timePicker?.currentHour = hour
        }

        // The picker shows 12-hour form even though the stored hour is 0–23.
        binding?.timePicker?.setIs24HourView(false)

        val today = Calendar.getInstance()

        // Compares only the calendar day, so any time on today's date is labelled with the today
        // string.
        if (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            binding?.captionTwo?.text = getString(R.string.today)
            binding?.iconEnd?.visibility = View.INVISIBLE
        } else {
            binding?.iconEnd?.visibility = View.VISIBLE
            binding?.captionTwo?.text = DateFormatter.format(calendar.time, Locale.getDefault())
        }

        // Only the cached fields change here; `calendar` takes the new time only when confirm or
        // cancel calls set.
        binding?.timePicker?.setOnTimeChangedListener { _, hourOfDay, minuteOfHour ->
            hour = hourOfDay
            minute = minuteOfHour
        }
    }

    override fun onClick(v: View?) {

        // Syncs the date fields with whatever day the arrows or picker last left in `calendar`, so
        // confirm uses it.
        dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]

        when (v?.id) {

            R.id.depart_lyt -> {
                binding?.isActive = true
                departure = true
            }

            R.id.arrive_lyt -> {
                binding?.isActive = false
                departure = false
            }

            R.id.prevDay -> goToPreviousDay()

            // Moving forward always leaves a day after today, so the end icon is shown.
            R.id.nextDate -> {
                binding?.iconEnd?.visibility = View.VISIBLE
                goToNextDay()
            }

            R.id.date_picker -> {

                // Opens on the cached date; the choice comes back through onDateSet.
                val datePickerDialog = DatePickerDialog(activity, this, year
                        ?: 0, month
                        ?: 0, dayOfMonth ?: 0)
                val today = Calendar.getInstance()
                // Clearing the time fields makes the minimum date today's midnight, so today stays
                // selectable and earlier days are blocked.
                today.set(Calendar.HOUR_OF_DAY, today.getMinimum(Calendar.HOUR_OF_DAY))
                today.set(Calendar.MINUTE, today.getMinimum(Calendar.MINUTE))
                today.set(Calendar.SECOND, today.getMinimum(Calendar.SECOND))
                today.set(Calendar.MILLISECOND, today.getMinimum(Calendar.MILLISECOND))

                datePickerDialog.datePicker?.minDate = today.timeInMillis

                datePickerDialog.show()
            }

            R.id.confirm -> {
                // The five-argument set leaves seconds and milliseconds as they were in
                // `calendar`.
                calendar?.set(year ?: 0, month ?: 0, dayOfMonth ?: 0, hour ?: 0, minute ?: 0)
                departure?.let { dateListener?.onDateSelected(calendar, it) }

                dismiss()
            }

            R.id.cancel -> {
                // Cancel moves `calendar` back to today's date, keeping the cached hour and
                // minute, and does not notify the listener.
                val now = Calendar.getInstance()
                dayOfMonth = now.get(Calendar.DAY_OF_MONTH)
                month = now.get(Calendar.MONTH)
                year = now.get(Calendar.YEAR)

                calendar?.set(year ?: 0, month ?: 0, dayOfMonth ?: 0, hour ?: 0, minute ?: 0)

                dismiss()
            }

        }
    }

    /**
     * Calendar.add rolls the month and year over, e.g. Jan 31 + 1 gives Feb 1. The caption uses
     * the tomorrow string only when the result is exactly one day after the real today.
     */
    private fun goToNextDay() {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        val tommorrowDate = Calendar.getInstance()
        tommorrowDate.add(Calendar.DAY_OF_MONTH, 1)

        if (tommorrowDate.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && tommorrowDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && tommorrowDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            binding?.captionTwo?.text = getString(R.string.tmmr)
            return
        }

        binding?.captionTwo?.text = DateFormatter.format(calendar.time, Locale.getDefault())
    }

    /**
     * Checks yesterday before today. Only landing on today hides the end icon; landing on
     * yesterday or earlier leaves it as it was.
     */
    private fun goToPreviousDay() {
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val yesterday = Calendar.getInstance()
        val today = Calendar.getInstance()

        yesterday.add(Calendar.DAY_OF_MONTH, -1)

        if (yesterday.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && yesterday.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            binding?.captionTwo?.text = getString(R.string.yesterday)
            return
        }

        if (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            binding?.captionTwo?.text = getString(R.string.today)
            binding?.iconEnd?.visibility = View.INVISIBLE
            return
        }

        binding?.captionTwo?.text = DateFormatter.format(calendar.time, Locale.getDefault())
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        this.year = year
        this.month = monthOfYear
        this.dayOfMonth = dayOfMonth

        // Calls set(year, month, day) and leaves the time of day as it was. monthOfYear is
        // 0-based, the same as Calendar.MONTH.
        calendar[year, monthOfYear] = dayOfMonth

        val today = Calendar.getInstance()

        // Compares full instants to show the end icon for a future moment; the same-day check
        // below then hides it for today.
        if (today.time.time < calendar.time.time) {
            binding?.iconEnd?.visibility = View.VISIBLE
        }

        if (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            binding?.captionTwo?.text = getString(R.string.today)
            binding?.iconEnd?.visibility = View.INVISIBLE
            return
        }

        binding?.captionTwo?.text = DateFormatter.format(calendar.time, Locale.getDefault())
    }

    override fun onResume() {
        super.onResume()
        // Fixed width of 350dp converted to pixels, with the height wrapping the content.
        dialog.window?.setLayout(DimensionUtils.dpToPx(350), FrameLayout.LayoutParams.WRAP_CONTENT)
        val params = dialog.window?.attributes
        // Replaces the window's flags with only dim-behind, at 60% dimming.
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.dimAmount = 0.6f
        dialog.window?.setGravity(Gravity.CENTER)
        // Back presses and outside touches do not close the dialog; only confirm and cancel
        // dismiss it.
        dialog?.setCancelable(false)
        dialog.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun setDateListener(listener: CalendarCallback) {
        this.dateListener = listener
    }

    /**
     * A null argument sets timeInMillis to 0. The fields and views are then refreshed from the new
     * value.
     */
    fun setCalendar(calendar: Calendar?) {
        this.calendar.timeInMillis = calendar?.timeInMillis ?: 0L
        updateTimeAndDate()
    }

    /**
     * Read once when the view is created, and checked again at confirm.
     */
    fun setDeparture(departure: Boolean?) {
        this.departure = departure
    }
}
