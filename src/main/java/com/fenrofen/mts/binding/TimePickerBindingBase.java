/*
 * Abstract base exposing the views of a time picker card (three labels, two icons and the picker)
 * and the click handler variable. TimePickerBinding hands the views to the constructor and
 * implements setClickHandler, which stores the handler and queues a rebind; getClickHandler
 * returns the stored value.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TimePicker;

public abstract class TimePickerBindingBase extends ViewDataBinding {

    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;
    public final AppCompatTextView thirdLabel;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    /**
     * Held as a view reference for callers; neither this class nor TimePickerBinding sets or reads
     * its time.
     */
    public final TimePicker timePicker;
    // variables
    protected View.OnClickListener clickHandler;

    protected TimePickerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatTextView firstLabel
            , AppCompatTextView secondLabel
            , AppCompatTextView thirdLabel
            , AppCompatImageView firstIcon
            , AppCompatImageView secondIcon
            , TimePicker timePicker
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.timePicker = timePicker;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
