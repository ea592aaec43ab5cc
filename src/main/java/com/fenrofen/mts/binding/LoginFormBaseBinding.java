/*
 * Declares the abstract binding for a login form layout. It covers email, password, phone and code
 * inputs with their clear and visibility icons, the text-input wrappers, a divider, title and
 * footer labels and a submit button. A subclass constructor supplies every view once. Subclasses
 * implement setEnabled and setClickListener, and getClickListener returns whatever listener was
 * last stored in the protected field.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * All view fields are public and final, so callers reach the views directly but cannot reassign
 * them after construction.
 */
public abstract class LoginFormBaseBinding extends ViewDataBinding {

    public final AppCompatButton submitButton;
    public final TextInputEditText emailInput;
    public final AppCompatImageView emailClearIcon;
    public final TextInputEditText passwordInput;
    public final AppCompatImageView passwordIcon;
    public final AppCompatImageView passwordClearIcon;
    public final AppCompatImageView showPasswordIcon;
    public final AppCompatImageView eyeIcon;
    public final TextInputEditText phoneInput;
    public final RelativeLayout phoneContainer;
    public final AppCompatImageView phoneClearIcon;
    public final TextInputEditText codeInput;
    public final AppCompatImageView codeClearIcon;
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout phoneLayout;
    public final TextInputLayout codeLayout;
    public final View divider;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView footerLabel;

    /**
     * A boxed Boolean, so it can be null until setEnabled supplies a value; protected, so
     * subclasses and the package can read it.
     */
    protected Boolean enabled;

    /**
     * Null until a subclass's setClickListener stores one; getClickListener returns it as is, null
     * included.
     */
    protected View.OnClickListener clickListener;

    /**
     * Each argument is copied to the field of the same role. var goes to ViewDataBinding as its
     * local field count, and a subclass must pass the views in exactly this parameter order.
     */
    protected LoginFormBaseBinding(DataBindingComponent dataBindingComponent, View root, int var, AppCompatButton submitButton, TextInputEditText emailInput, AppCompatImageView emailClearIcon, TextInputEditText passwordInput, AppCompatImageView passwordIcon, AppCompatImageView passwordClearIcon, AppCompatImageView showPasswordIcon, AppCompatImageView eyeIcon, TextInputEditText phoneInput, RelativeLayout phoneContainer, AppCompatImageView phoneClearIcon, TextInputEditText codeInput, AppCompatImageView codeClearIcon, TextInputLayout emailLayout, TextInputLayout passwordLayout, TextInputLayout phoneLayout, TextInputLayout codeLayout, View divider, AppCompatTextView titleLabel, AppCompatTextView footerLabel) {
        super(dataBindingComponent, root, var);
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.emailClearIcon = emailClearIcon;
        this.passwordInput = passwordInput;
        this.passwordIcon = passwordIcon;
        this.passwordClearIcon = passwordClearIcon;
        this.showPasswordIcon = showPasswordIcon;
        this.eyeIcon = eyeIcon;
        this.phoneInput = phoneInput;
        this.phoneContainer = phoneContainer;
        this.phoneClearIcon = phoneClearIcon;
        this.codeInput = codeInput;
        this.codeClearIcon = codeClearIcon;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.phoneLayout = phoneLayout;
        this.codeLayout = codeLayout;
        this.divider = divider;
        this.titleLabel = titleLabel;
        this.footerLabel = footerLabel;
    }

    /**
     * Takes a boxed Boolean, so implementations can receive null.
     */
    public abstract void setEnabled(Boolean enabled);

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the last stored listener without copying or wrapping it.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
