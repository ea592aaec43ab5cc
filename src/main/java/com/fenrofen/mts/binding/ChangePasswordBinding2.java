/*
 * Holds final references to the fifteen views of a form with three TextInputEditText fields, their
 * TextInputLayout wrappers and icons. It also holds the two variables the binding pass reads: a
 * nullable enabled flag and a click listener. A subclass constructor supplies the views. The
 * abstract setters let the subclass store each variable, mark it dirty and schedule a rebind,
 * while the getters only read the stored values.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class ChangePasswordBinding2 extends ViewDataBinding {

    public final AppCompatTextView actionButton;
    public final TextInputEditText currentPassInput;
    public final AppCompatImageView visibilityIcon;
    /**
     * Nullable; ChangePasswordBindingImpl unboxes it with safeUnbox, so null binds the same as
     * false.
     */
    protected Boolean enabled;
    /**
     * The subclass attaches this through a delegate to actionButton and visibilityIcon.
     */
    protected OnClickListener clickListener;
    public final LinearLayout currentPassContainer;
    public final RelativeLayout toolBar;
    public final TextInputEditText confirmPassInput;
    public final TextInputLayout currentPassLayout;
    public final AppCompatImageView confirmPassIcon;
    public final TextInputEditText newPassInput;
    public final AppCompatImageView currentPassIcon;
    public final AppCompatImageView newPassIcon;
    public final TextInputLayout newPassLayout;
    public final View toolBarShadow;
    public final AppCompatTextView submitText;
    public final TextInputLayout confirmPassLayout;

    protected ChangePasswordBinding2(DataBindingComponent _bindingComponent, View _root,
                                     int _localFieldCount, AppCompatTextView actionButton,
                                     TextInputEditText currentPassInput, TextInputEditText newPassInput,
                                     AppCompatImageView currentPassIcon, AppCompatImageView newPassIcon,
                                     AppCompatImageView confirmPassIcon, AppCompatImageView visibilityIcon,
                                     LinearLayout currentPassContainer, RelativeLayout toolBar,
                                     TextInputEditText confirmPassInput, TextInputLayout currentPassLayout,
                                     TextInputLayout newPassLayout, TextInputLayout confirmPassLayout,
                                     AppCompatTextView submitText, View toolBarShadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.currentPassInput = currentPassInput;
        this.newPassInput = newPassInput;
        this.currentPassIcon = currentPassIcon;
        this.newPassIcon = newPassIcon;
        this.confirmPassIcon = confirmPassIcon;
        this.visibilityIcon = visibilityIcon;
        this.currentPassContainer = currentPassContainer;
        this.toolBar = toolBar;
        this.confirmPassInput = confirmPassInput;
        this.currentPassLayout = currentPassLayout;
        this.newPassLayout = newPassLayout;
        this.confirmPassLayout = confirmPassLayout;
        this.submitText = submitText;
        this.toolBarShadow = toolBarShadow;
    }

    /**
     * Implementations must store the value and flag it so the action button's enabled state and
     * color are recomputed.
     */
    public abstract void setEnabled(Boolean enabled);

    /**
     * Implementations must store the listener and flag it so the click delegate is reattached.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the last value set, or null before any call.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns the stored listener, null until setClickListener runs.
     */
    public OnClickListener getClickListener() {
        return clickListener;
    }
}
