/*
 * Holds the alerts layout's five views as public final fields, each set once by the constructor
 * from arguments the subclass picks out of its mapped view array.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class AlertsLayoutBase extends ViewDataBinding {

    public final LinearLayout alertsTop;
    public final RelativeLayout alertsBottom;
    public final AppCompatTextView alertTitle;
    public final AppCompatTextView alertSubtitle;
    public final AppCompatTextView alertTime;

    /**
     * Arguments must come in the order top layout, bottom layout, title, subtitle, time;
     * AlertsLayout passes slots 4, 5, 3, 2 and 1 in that order.
     */
    protected AlertsLayoutBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               LinearLayout alertsTop, RelativeLayout alertsBottom, AppCompatTextView alertTitle, AppCompatTextView alertSubtitle, AppCompatTextView alertTime) {
        super(bindingComponent, root, localFieldCount);
        this.alertsTop = alertsTop;
        this.alertsBottom = alertsBottom;
        this.alertTitle = alertTitle;
        this.alertSubtitle = alertSubtitle;
        this.alertTime = alertTime;
    }
}
