/*
 * Base for a layout with four text views and two LinearLayout rows plus a click listener. The
 * constructor stores the views a subclass looked up. DepartureArrivalBinding, for example,
 * implements setClickListener and attaches the listener to its root.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TimeRowBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatTextView timeText;
    public final android.support.v7.widget.AppCompatTextView titleText;
    public final android.support.v7.widget.AppCompatTextView subtitleText;
    public final android.support.v7.widget.AppCompatTextView valueText;
    public final android.widget.LinearLayout departureRow;
    public final android.widget.LinearLayout arrivalRow;
    // variables
    protected View.OnClickListener clickHandler;


    protected TimeRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView timeText
        , android.support.v7.widget.AppCompatTextView titleText
        , android.support.v7.widget.AppCompatTextView subtitleText
        , android.support.v7.widget.AppCompatTextView valueText
        , android.widget.LinearLayout departureRow
        , android.widget.LinearLayout arrivalRow
        ) {
        // The base ViewDataBinding is set up first, then each view is kept as a public final
        // field.
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.departureRow = departureRow;
        this.arrivalRow = arrivalRow;
    }
    /**
     * DepartureArrivalBinding keeps the listener in clickHandler, sets bit 0x1 and schedules a
     * rebind that attaches a wrapper to its root.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

}
