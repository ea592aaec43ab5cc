/*
 * Base for a stop row layout holding two text views, two DottedLine views, an image, a
 * LinearLayout row and a front RelativeLayout, plus a StopDetail and a click listener that a
 * subclass binds. The constructor only stores views. The subclass implements setStop and
 * setClickListener, and the getters return the stored values.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenrofen.mts.data.network.model.StopDetail;

public abstract class StopDetailBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatTextView nameText;
    public final android.support.v7.widget.AppCompatTextView departureText;
    public final com.fenrofen.mts.ui.custom.DottedLine dotsTop;
    public final com.fenrofen.mts.ui.custom.DottedLine dotsBottom;
    public final android.support.v7.widget.AppCompatImageView iconView;
    public final android.widget.LinearLayout arrivalRow;
    public final android.widget.RelativeLayout frontView;
    // variables
    protected StopDetail stop;
    protected View.OnClickListener clickHandler;


    protected StopDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView nameText
        , android.support.v7.widget.AppCompatTextView departureText
        , com.fenrofen.mts.ui.custom.DottedLine dotsTop
        , com.fenrofen.mts.ui.custom.DottedLine dotsBottom
        , android.support.v7.widget.AppCompatImageView iconView
        , android.widget.LinearLayout arrivalRow
        , android.widget.RelativeLayout frontView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.departureText = departureText;
        this.dotsTop = dotsTop;
        this.dotsBottom = dotsBottom;
        this.iconView = iconView;
        this.arrivalRow = arrivalRow;
        this.frontView = frontView;
    }
    /**
     * StopItemBinding stores the stop, sets bit 0x2 and schedules a rebind. A null stop is
     * accepted and gives both texts null text.
     */
    public abstract void setStop(StopDetail stop);
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Returns the stored stop, which may be null.
     */
    public StopDetail getStop() {
        return stop;
    }

    /**
     * Returns the raw listener, not the wrapper attached to the row.
     */
    public View.OnClickListener getClickListener() {
        return clickHandler;
    }
}
