/*
 * Abstract data-binding base for a mobile-number entry screen. It holds nine views as public final
 * fields, plus an error flag and a click listener that a concrete subclass assigns through the
 * abstract setters.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class MobileInputBinding extends ViewDataBinding {
    // variables

    protected Boolean isError;
    /**
     * Not assigned here, and there is no getter for it; the concrete subclass's
     * setOnClickListener() writes it and executeBindings() reads it.
     */
    protected android.view.View.OnClickListener clickListener;
    // views
    public final AppCompatImageView backIcon;
    public final RelativeLayout mobileContainer;
    public final TextInputLayout mobileLayout;
    public final AppCompatImageView mobileIcon;
    public final TextInputEditText mobileInput;
    public final RelativeLayout mobileRow;
    public final AppCompatTextView actionButton;
    public final AppCompatTextView titleText;
    public final View toolbarShadow;

    /**
     * The views are stored in the order given with no checks; localFieldCount is passed straight
     * to ViewDataBinding.
     */
    protected MobileInputBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 AppCompatImageView backIcon, RelativeLayout mobileContainer,
                                 TextInputLayout mobileLayout, AppCompatImageView mobileIcon,
                                 TextInputEditText mobileInput, RelativeLayout mobileRow,
                                 AppCompatTextView actionButton, AppCompatTextView titleText,
                                 View toolbarShadow) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.mobileContainer = mobileContainer;
        this.mobileLayout = mobileLayout;
        this.mobileIcon = mobileIcon;
        this.mobileInput = mobileInput;
        this.mobileRow = mobileRow;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.toolbarShadow = toolbarShadow;
    }

    public abstract void setError(Boolean isError);

    public abstract void setOnClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Returns the boxed flag as stored, which is null until it is assigned.
     */
    public Boolean getError() {
        return isError;
    }
}
