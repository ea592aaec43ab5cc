/*
 * Holds final references to thirteen views of a form, which a subclass constructor passes in. They
 * include two AppCompatEditText inputs, three RelativeLayout rows and a LinearLayout container.
 * The class also declares two variables, a nullable enabled flag and a click listener, each with
 * an abstract setter that a subclass must implement. No getters are provided, so the protected
 * fields are accessible only to subclasses and this package.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class ProfileFormBinding extends ViewDataBinding {

    public final AppCompatTextView headerText;
    public final AppCompatEditText emailInput;
    /**
     * Nullable Boolean, null until setEnabled is called.
     */
    protected Boolean enabled;
    public final AppCompatImageView clearIcon;
    public final AppCompatImageView passwordIcon;
    public final RelativeLayout firstRow;
    /**
     * Null until setClickListener is called.
     */
    protected OnClickListener clickListener;
    public final LinearLayout formContainer;
    public final RelativeLayout secondRow;
    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;
    public final RelativeLayout thirdRow;
    public final AppCompatEditText phoneInput;
    public final AppCompatTextView footerText;
    public final AppCompatTextView actionText;

    protected ProfileFormBinding(DataBindingComponent _bindingComponent, View _root,
                                 int _localFieldCount, AppCompatTextView headerText,
                                 AppCompatEditText emailInput, AppCompatImageView clearIcon,
                                 AppCompatImageView passwordIcon, RelativeLayout firstRow,
                                 LinearLayout formContainer, RelativeLayout secondRow,
                                 AppCompatTextView firstLabel, AppCompatTextView secondLabel,
                                 RelativeLayout thirdRow, AppCompatEditText phoneInput,
                                 AppCompatTextView footerText, AppCompatTextView actionText) {
        // Passes the layout root and local field count to ViewDataBinding before the views are
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.emailInput = emailInput;
        this.clearIcon = clearIcon;
        this.passwordIcon = passwordIcon;
        this.firstRow = firstRow;
        this.formContainer = formContainer;
        this.secondRow = secondRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdRow = thirdRow;
        this.phoneInput = phoneInput;
        this.footerText = footerText;
        this.actionText = actionText;
    }

    /**
     * Takes a boxed Boolean, so null is a valid argument that an implementation must handle.
     */
    public abstract void setEnabled(Boolean enabled);

    /**
     * The parameter type allows a null listener.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
