/*
 * Declares the view-holding base for a login screen binding: it keeps final references to the
 * screen's views and one click listener slot that a concrete binding fills in. The constructor
 * receives every view already resolved from the inflated layout and stores it, so callers can
 * reach widgets directly without calling findViewById. Applying the listener to views is left to
 * the abstract setter. The getter reads back whatever that setter last stored.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Subclasses must call the constructor with views already cast to these exact widget types and
 * must implement setClickListener, which is expected to store into clickListener.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Stays null until a subclass setter assigns it, so getClickListener returns null before the
     * first set.
     */
    protected View.OnClickListener clickListener;
    public final AppCompatTextView tvForgetPassword;
    public final RelativeLayout llToolBar;
    public final LinearLayout llBottom;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout usernameLayout;
    public final AppCompatImageView logo;
    public final AppCompatTextView tvSignUp;
    public final AppCompatImageView passwordIcon;
    public final TextInputEditText passwordInput;
    public final RelativeLayout rrpassword;
    public final RelativeLayout rruser;
    public final AppCompatTextView tvMobile;
    public final AppCompatTextView tvBack;
    public final AppCompatButton submitButton;
    public final ScrollView scrollView;
    public final AppCompatTextView tvTitle;
    public final AppCompatImageView usernameIcon;
    public final TextInputEditText usernameInput;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding; the view arguments arrive in a
     * fixed order that the subclass call must match one for one, or views end up in the wrong
     * fields.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView tvForgetPassword
        , RelativeLayout llToolBar
        , LinearLayout llBottom
        , TextInputLayout passwordLayout
        , TextInputLayout usernameLayout
        , AppCompatImageView logo
        , AppCompatTextView tvSignUp
        , AppCompatImageView passwordIcon
        , TextInputEditText passwordInput
        , RelativeLayout rrpassword
        , RelativeLayout rruser
        , AppCompatTextView tvMobile
        , AppCompatTextView tvBack
        , AppCompatButton submitButton
        , ScrollView scrollView
        , AppCompatTextView tvTitle
        , AppCompatImageView usernameIcon
        , TextInputEditText usernameInput
    ) {
        // The base binding must be set up before the fields are assigned, because Java requires
        // the super call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvForgetPassword = tvForgetPassword;
        this.llToolBar = llToolBar;
        this.llBottom = llBottom;
        this.passwordLayout = passwordLayout;
        this.usernameLayout = usernameLayout;
        this.logo = logo;
        this.tvSignUp = tvSignUp;
        this.passwordIcon = passwordIcon;
        this.passwordInput = passwordInput;
        this.rrpassword = rrpassword;
        this.rruser = rruser;
        this.tvMobile = tvMobile;
        this.tvBack = tvBack;
        this.submitButton = submitButton;
        this.scrollView = scrollView;
        this.tvTitle = tvTitle;
        this.usernameIcon = usernameIcon;
        this.usernameInput = usernameInput;
    }
    /**
     * Implementations decide which views receive the listener and when the change is applied.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the stored listener itself, not a wrapper, and may return null.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
