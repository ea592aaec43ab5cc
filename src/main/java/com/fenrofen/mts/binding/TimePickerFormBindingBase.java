/*
 * Abstract base for a time picker form card. It exposes ten views (title, group, subtitle, three
 * captions, container, two icons and the picker) and carries two variables, a click handler and a
 * boxed active flag. TimePickerFormBinding passes the views in through the constructor and
 * implements both abstract setters. Each setter stores its value here, raises its own dirty bit
 * and queues a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public abstract class TimePickerFormBindingBase extends ViewDataBinding {

    public final AppCompatTextView title;
    public final LinearLayout group;
    public final AppCompatTextView subtitle;
    public final AppCompatTextView captionOne;
    public final AppCompatTextView captionTwo;
    public final AppCompatTextView captionThree;
    public final LinearLayout container;
    public final AppCompatImageView iconStart;
    public final AppCompatImageView iconEnd;
    /**
     * Held for callers; the binding neither sets nor reads its time.
     */
    public final TimePicker timePicker;
    // variables
    protected View.OnClickListener clickHandler;
    /**
     * Boxed and null by default; isActive returns that null, whereas the subclass treats null as
     * false when it binds.
     */
    protected Boolean active;

    protected TimePickerFormBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatTextView title
            , LinearLayout group
            , AppCompatTextView subtitle
            , AppCompatTextView captionOne
            , AppCompatTextView captionTwo
            , AppCompatTextView captionThree
            , LinearLayout container
            , AppCompatImageView iconStart
            , AppCompatImageView iconEnd
            , TimePicker timePicker
    ) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.group = group;
        this.subtitle = subtitle;
        this.captionOne = captionOne;
        this.captionTwo = captionTwo;
        this.captionThree = captionThree;
        this.container = container;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.timePicker = timePicker;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public abstract void setActive(Boolean active);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public Boolean isActive() {
        return active;
    }
}
