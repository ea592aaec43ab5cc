/*
 * Gathers stateless Android helpers: font lookup, a blocking progress dialog and its dismissal,
 * keyboard hiding, toasts, drawable loading and tinting, system bar sizes and colour, API-level
 * checks, and string helpers for regex, Base64, phone numbers and card masking. The methods share
 * no state and work only on their arguments or the build version, so they can be called in any
 * order. showProgressDialog and dismissDialog form a pair, with the caller holding the returned
 * dialog between the two calls.
 */
package com.fenrofen.mts.util

import android.content.Context
import android.content.res.Resources
import android.databinding.DataBindingUtil
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.content.res.AppCompatResources
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.LabelLayoutBase
import java.util.regex.Pattern

object AppUtils {

    /**
     * If type isn't found, returns default regular
     */
    fun getTypeface(context : Context, type : String) : Typeface {
        // Medium and bold load their own Roboto files. Regular and every other value load the same
        // regular file, so a misspelt type quietly falls back to it.
        return when(type) {
            "medium" -> return FontLoader.load("fonts/Roboto-Medium.ttf", context)
            "bold" -> return FontLoader.load("fonts/Roboto-Bold.ttf", context)
            "regular" -> return FontLoader.load("fonts/Roboto-Regular.ttf", context)
            else -> return FontLoader.load("fonts/Roboto-Regular.ttf", context)
        }
    }

    /**
     * Builds and shows the dialog; the caller keeps it to dismiss it. Returns null if inflating or
     * building fails, so callers must handle null.
     */
    fun showProgressDialog(context: Context, msg : String) : AlertDialog? {
        var binding: LabelLayoutBase? = null
        try {
            // Inflated with no parent because the dialog, not a view group, hosts the root view.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.progress_dialog, null, false)
            val builder = AlertDialog.Builder(context, R.style.MyAlertDialogStyle).setView(binding.getRoot())
            // Not cancelable, so back presses and outside taps cannot close it; only
            // dismissDialog, or dismiss on the returned dialog, can.
            builder.setCancelable(false)
            val dialog = builder.create()
            binding.label.text = msg
            dialog.show()
            return dialog
        }catch(e : Exception){
            return null
        }
    }

    fun dismissDialog(alertDialog: AlertDialog?) {
        // The isShowing check makes repeated calls harmless after the first dismissal.
        if(alertDialog != null && alertDialog.isShowing)
            alertDialog.dismiss()
    }

    fun hideKeyboard(view : View, context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the given view's window token, so the view must be attached for the keyboard to
        // close.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showToast(context: Context, msg : String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun getCompatDrawable(resId: Int, context: Context?): Drawable? {
        var drawable: Drawable? = null
        if (context != null) {
            var vectorDrawable = AppCompatResources.getDrawable(context, resId)
            if (vectorDrawable != null)
                // Unwrapping gives the drawable under any compat wrapper. The result is null when
                // context is null or the loader returns null.
                drawable = DrawableCompat.unwrap(vectorDrawable)
        }
        return drawable
    }

    /**
     * Falls back to 24dp when the system dimension is not available.
     */
    fun getStatusBarHeight(resources: Resources): Int {
        val defaultStatusHeight = resources.getDimensionPixelSize(R.dimen.dp_24)
        // getIdentifier returns 0 when the platform has no such dimension, which selects the dp_24
        // fallback.
        val resourceMargin = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceMargin > 0)
            resources.getDimensionPixelSize(resourceMargin)
        else
            defaultStatusHeight
    }

    fun getNavigationBarHeight(resources: Resources): Int {
        val defaultNavigationBarHeight = resources.getDimensionPixelSize(R.dimen.dp_24)
        // Uses the same lookup and dp_24 fallback as getStatusBarHeight, but for the navigation
        // bar dimension.
        val resourceNavigationBarHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceNavigationBarHeight > 0)
            resources.getDimensionPixelSize(resourceNavigationBarHeight)
        else
            defaultNavigationBarHeight
    }

    /**
     * Set the status bar color based on the sdk.
     */
    fun setStatusBarColor(window: Window, colorResId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both flag changes are needed for statusBarColor to show; below API 21 the method
            // does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.statusBarColor = ContextCompat.getColor(window.getContext(), colorResId)
        }
    }

    fun isLollipopOrAbove() : Boolean{
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Material can be used on API 21 and up.
     */
    fun canUseMaterialTheme() : Boolean{

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun tintDrawable(drawable: Drawable, @ColorInt tint : Int): Drawable? {
        // The tint is applied to the unwrapped drawable itself, and that same object is returned.
        val my_drawable = DrawableCompat.unwrap<Drawable>(drawable)
        if (my_drawable != null) {
            DrawableCompat.setTint(my_drawable, tint)
        }
        return my_drawable
    }

    /**
     * 1.// Compile the given regular expression to a pattern object, as done below
     * 2.// Use this pattern to form a corresponding matcher
     * 3.Finally, the "matches()" method of the matcher is invoked to return true or false.
     */
    fun matchesPattern(expression: String, validatingText: String): Boolean {
        val pattern = Pattern.compile(expression)
        val matcher = pattern.matcher(validatingText)
        // matches() needs the whole text to fit the pattern, so \d+ against 12a is false even
        // though 12 alone matches.
        return matcher.matches()
    }

    fun encodeBase64(data: String): String{
        // toByteArray uses UTF-8, and NO_WRAP keeps the output on one line with no trailing
        // newline.
        return Base64.encodeToString(data.toByteArray(),Base64.NO_WRAP)
    }

    fun decodeBase64(encodedData: String): String{
        // Base64.decode throws IllegalArgumentException on malformed input; the decoded bytes are
        // read as UTF-8.
        return String(Base64.decode(encodedData,Base64.NO_WRAP))
    }

    fun formatPhoneNumber(phone: String): String {
        var phone = phone
        // Dashes are stripped first, so input that is already formatted comes out the same.
        phone = phone.replace("-".toRegex(), "")

        // For example, 6195551234 becomes 619-555-1234, 61955 becomes 619-55, and three or fewer
        // digits stay unchanged.
        if (phone.length > 3) {
            phone = String.format("%s-", phone.substring(0, 3)) +
                    if (phone.length > 6) {
                        String.format("%s-%s", phone.substring(3, 6), phone.substring(6, phone.length))
                    } else {
                        String.format("%s", phone.subSequence(3, phone.length))
                    }
        }

        return phone
    }

    fun maskCardNumber(cardNumber: String): String {

        // Input shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        var lastFourDigits = cardNumber.substring(cardNumber.length - 4)
        var numberLength = cardNumber.length - lastFourDigits.length
        var maskedNumber = StringBuilder()
        var counter = 0
        // Each masked position becomes X, with a space after every fourth one; 16 digits ending in
        // 5678 give XXXX XXXX XXXX 5678.
        for (i in 0..numberLength - 1) {
            counter++
            if (counter == 4) {
                maskedNumber.append("X")
                maskedNumber.append(" ")
                counter =0
            }else {
                maskedNumber.append("X")
            }
        }
        maskedNumber.append(lastFourDigits)
        return maskedNumber.toString()

    }

}
