/*
 * Declares the abstract binding for a toggle row: a check box, a switch, a layout and two labels,
 * plus a click-listener variable and a boxed checked variable. Views are fixed at construction and
 * subclasses implement both setters. The getters return the stored fields unchanged.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

public abstract class ToggleItemBinding extends ViewDataBinding {

    /**
     * two variables
     */
    protected OnClickListener clickListener;
    /**
     * This is boxed, so null is a possible third value. getChecked returns it as is, and callers
     * that unbox it must handle null.
     */
    protected Boolean checked;

    /**
     * view binding to
     */
    public final AppCompatCheckBox checkbox;
    public final SwitchCompat contactSwitch;
    public final RelativeLayout rootLayout;
    public final AppCompatTextView userName;
    public final AppCompatTextView userMobile;

    /**
     * constructor
     */
    protected ToggleItemBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                   final AppCompatCheckBox checkbox, final SwitchCompat contactSwitch,
                                   final RelativeLayout rootLayout,
                                   final AppCompatTextView userName, final AppCompatTextView userMobile) {
        super(bindingComponent, root, localFieldCount);
        this.checkbox = checkbox;
        this.contactSwitch = contactSwitch;
        this.rootLayout = rootLayout;
        this.userName = userName;
        this.userMobile = userMobile;
    }

    /**
     * getter for checked variable
     * @return
     */
    public Boolean getChecked() {
        return checked;
    }

    /**
     * setters for two variables
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);
    /**
     * The implementation writes this value to the switch, not to the check box.
     */
    public abstract void setChecked(final Boolean data);

    public OnClickListener getClickListener() {
        return clickListener;
    }
}
