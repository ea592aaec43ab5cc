/*
 * A dialog fragment for picking a day and a time of day. The shared calendar `c` holds the current
 * selection: the arrows move it one day at a time, the system date picker moves it to any day from
 * today to 14 days ahead, and the embedded time picker supplies the hour and minute. `updateViews`
 * copies `c` into the cached fields and the widgets, and the step methods keep the arrows and the
 * date label in line with `c`. Confirm merges the date and the time into `c`, passes its epoch
 * millis to the listener and dismisses. Call `setListener` and `setDate` before the dialog is
 * shown.
 */
package com.fenrofen.mts.ui.schedules.calendar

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
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TimePickerBindingBase
import com.fenrofen.mts.ui.tripplanner.callbacks.LongCallback
import com.fenrofen.mts.util.DateFormatter
import com.fenrofen.mts.util.DimensionUtils
import java.util.Calendar
import java.util.Locale

/**
 * Acts as the date dialog's callback and, through data binding, as the click handler for every
 * button in the layout.
 */
class CalendarSchedulesDialog : DialogFragment(), DatePickerDialog.OnDateSetListener, View.OnClickListener {
    /**
     * Gets the confirmed time in millis; while it is null, confirm only dismisses.
     */
    private var listener: LongCallback? = null
    private var dayOfMonth: Int? = null
    /**
     * Zero-based, as Calendar.MONTH returns it.
     */
    private var month: Int? = null
    private var year: Int? = null
    /**
     * Holds Calendar.AM or Calendar.PM and is used only to convert the hour to 24-hour form.
     */
    private var amPm: Int? = null
    private var binding: TimePickerBindingBase? = null
    /**
     * Created at the current moment and then changed by the arrows, the date dialog, `setDate`,
     * confirm and cancel.
     */
    private val c = Calendar.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calendar_schedules_dialog, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Sends clicks on prevDay, nextDate, date_picker, confirm and cancel to `onClick`.
        binding?.clickHandler = this

        // This must run after `binding` is set, because every widget update goes through safe
        // calls and does nothing while `binding` is null.
        updateViews()
        return binding?.root
    }

    /**
     * Reads `c` into the cached fields, loads the time picker, then sets both arrows and the date
     * label from how far `c` is from today.
     */
    private fun updateViews() {
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH)
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        amPm = c.get(Calendar.AM_PM)
        // Calendar.HOUR runs from 0 to 11, so the next step is needed to get a 24-hour value.
        hour = c.get(Calendar.HOUR);
        minute = c.get(Calendar.MINUTE);

        // Convert the 12-hour value to a 24-hour one for the picker
        if (amPm == Calendar.PM) {
            // For example, 3:20 PM gives HOUR 3, which becomes 15, and 12:30 PM gives HOUR 0,
            // which becomes 12.
            hour = c.get(Calendar.HOUR) + 12
        }
        // The `hour` and `minute` properties only exist from API 23; the other branch uses the
        // older currentHour and currentMinute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            binding?.timePicker?.hour = hour ?: Calendar.getInstance().get(Calendar.MINUTE)
            binding?.timePicker?.minute = minute ?: Calendar.getInstance().get(Calendar.MINUTE)
        } else {
            binding?.timePicker?.currentMinute = minute
            binding?.timePicker?.currentHour = hour
        }

        // The picker shows AM/PM to the user, but it still reports hours from 0 to 23.
        binding?.timePicker?.setIs24HourView(false)

        val today = Calendar.getInstance()
        val tomorrow = Calendar.getInstance()
        // Despite its name, this is 14 days from now, the same limit the date dialog uses for
        // maxDate.
        tomorrow.add(Calendar.DAY_OF_MONTH, 14)

        // Hide the "next" arrow once the last selectable day is reached
        if (tomorrow.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                tomorrow.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                tomorrow.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.firstIcon?.visibility = View.INVISIBLE
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
        }
        else{
            binding?.firstIcon?.visibility = View.VISIBLE
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
        }


        // This check runs last, so when `c` is today its "today" label replaces the date text
        // written above.
        if (today.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.thirdLabel?.text = getString(R.string.today)
            // Hiding the back arrow on today stops the user from stepping to past days.
            binding?.secondIcon?.visibility = View.INVISIBLE
        }
        else{
            binding?.secondIcon?.visibility = View.VISIBLE
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
        }
        // Keeps `hour` and `minute` in 24-hour form; confirm reads them from here.
        binding?.timePicker?.setOnTimeChangedListener { view, hour, minute ->
            this.hour = hour
            this.minute = minute
        }
    }
    private var hour: Int? = null
    private var minute: Int? = null

    override fun onResume() {
        super.onResume()
        // The window exists by onResume, so its 350dp width, centring and dimming are applied
        // here.
        dialog.window?.setLayout(DimensionUtils.dpToPx(350), ViewGroup.LayoutParams.WRAP_CONTENT)
        val params = dialog.window?.attributes
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.dimAmount = .6f
        dialog.window?.setGravity(Gravity.CENTER)
        // The dialog can't be dismissed by back or outside taps, so only confirm and cancel close
        // it.
        dialog?.setCancelable(false)
        // Assigning the attributes back is what applies the changed flags and dim amount.
        dialog.window?.attributes = params as android.view.WindowManager.LayoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to be called before content is added, which is why it is also done
        // here before the view is attached.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    override fun onClick(view: View?) {
        // Refreshes the date fields from `c`, so the date dialog opens on the current selection
        // and confirm uses it.
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
        month = c.get(Calendar.MONTH)
        year = c.get(Calendar.YEAR)
        when (view?.id) {
            R.id.prevDay -> {
                // Stepping back always leaves room to step forward, so the forward arrow is shown
                // again.
                binding?.firstIcon?.visibility = View.VISIBLE
                moveToPreviousDay()
            }
            R.id.nextDate -> {
                binding?.secondIcon?.visibility = View.VISIBLE
                moveToNextDay()
            }
            R.id.date_picker -> {
                val dateDialog = DatePickerDialog(activity, this, year ?: 0, month ?: 0, dayOfMonth ?: 0)
                val today = Calendar.getInstance()
                // Setting minDate to midnight, not to the current moment, keeps today selectable.
                today.set(Calendar.HOUR_OF_DAY, today.getMinimum(Calendar.HOUR_OF_DAY))
                today.set(Calendar.MINUTE, today.getMinimum(Calendar.MINUTE))
                today.set(Calendar.SECOND, today.getMinimum(Calendar.SECOND))
                today.set(Calendar.MILLISECOND, today.getMinimum(Calendar.MILLISECOND))
                dateDialog.datePicker?.minDate = today.timeInMillis
                val maxDate = Calendar.getInstance()
                maxDate.add(Calendar.DAY_OF_MONTH, 14)
                dateDialog.datePicker?.maxDate = maxDate.timeInMillis
                dateDialog.show()
            }
            R.id.confirm -> {
                // Calendar.set keeps the seconds and milliseconds already in `c`. For example,
                // hour 15 and minute 20 give 3:20 PM on the chosen day.
                c.set(year ?: 0, month ?: 0, dayOfMonth ?: 0, hour ?: 0, minute ?: 0)
                listener?.onValue(c.timeInMillis)
                dismiss()
            }
            R.id.cancel -> {
                // Resets `c` to today's date but keeps the picked hour and minute. No callback is
                // made.
                val today = Calendar.getInstance()
                dayOfMonth = today.get(Calendar.DAY_OF_MONTH)
                month = today.get(Calendar.MONTH)
                year = today.get(Calendar.YEAR)
                c.set(year ?: 0, month ?: 0, dayOfMonth ?: 0, hour ?: 0, minute ?: 0)
                dismiss()
            }
        }
    }

    /**
     * Moves `c` one day forward. It labels tomorrow by name and otherwise writes the formatted
     * date, hiding the forward arrow on the 14th day.
     */
    private fun moveToNextDay() {

        c.add(Calendar.DAY_OF_MONTH, 1)
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_MONTH, 1)
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.DAY_OF_MONTH, 14)

        if (today.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.thirdLabel?.text = getString(R.string.tmmr)
            // Returning early skips the max-date check, because tomorrow can't also be 14 days
            // ahead.
            return

        }
        if (maxDate.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                maxDate.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                maxDate.get(Calendar.YEAR) == c.get(Calendar.YEAR))
        {
            binding?.firstIcon?.visibility = View.INVISIBLE
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())

        }
        else
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
    }

    /**
     * Moves `c` one day back. It labels yesterday and today by name, and hides the back arrow once
     * `c` reaches today.
     */
    private fun moveToPreviousDay() {
        c.add(Calendar.DAY_OF_MONTH, -1)
        val today = Calendar.getInstance()
        val todayToday = Calendar.getInstance()
        today.add(Calendar.DAY_OF_MONTH, -1)

        if (today.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.thirdLabel?.text = getString(R.string.yesterday)
            return
        }
        else if (todayToday.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                todayToday.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                todayToday.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.thirdLabel?.text = getString(R.string.today)
            binding?.secondIcon?.visibility = View.INVISIBLE
            return
        }
        else
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
    }

    /**
     * Called by the date dialog with a zero-based month, after the user picks a day within the
     * dialog's min and max limits.
     */
    override fun onDateSet(picker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        this.year = year
        this.month = monthOfYear
        this.dayOfMonth = dayOfMonth
        // Only the date changes; the time of day already in `c` is kept.
        c.set(year, month ?: 0, dayOfMonth)
        val today = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.DAY_OF_MONTH, 14)
        // A selection later than now means the user can step back, so the back arrow is shown.
        if ((today.time?.time ?: 0) < (c.time?.time ?: 0)) {
            binding?.secondIcon?.visibility = View.VISIBLE
        }
        if (maxDate.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                maxDate.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                maxDate.get(Calendar.YEAR) == c.get(Calendar.YEAR))
        {
            binding?.firstIcon?.visibility = View.INVISIBLE
        }
        else
            binding?.firstIcon?.visibility = View.VISIBLE
        binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())

        // As in `updateViews`, the today check comes last so that its label wins.
        if (today.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == c.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == c.get(Calendar.YEAR)){
            binding?.thirdLabel?.text = getString(R.string.today)
            binding?.secondIcon?.visibility = View.INVISIBLE
        }
        else
            binding?.thirdLabel?.text = DateFormatter.format(c.time, Locale.getDefault())
    }

    fun setListener(listener: LongCallback) {
        this.listener = listener
    }

    /**
     * Copies only the millis, so later changes to the caller's calendar don't reach the dialog.
     * Before onCreateView this updates `c` alone, and onCreateView then repeats `updateViews`.
     */
    fun setDate(c: Calendar?) {
        this.c.timeInMillis = c?.timeInMillis ?: 0
        updateViews()
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
