/*
 * Holds the view references for the change-password screen's binding and declares its two bound
 * variables, an enabled flag and a click listener. Subclasses store these in the protected fields
 * and later apply them to the views. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding, then keeps each view in a final field, so the
 * references stay fixed for the binding's life.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractChangePasswordBinding extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final RelativeLayout oldPasswordLayout;
    public final RelativeLayout newPasswordLayout;
    public final AppCompatEditText oldPasswordField;
    public final AppCompatEditText newPasswordField;
    public final AppCompatEditText confirmPasswordField;
    public final AppCompatEditText emailField;
    public final AppCompatTextView oldPasswordLabel;
    public final AppCompatTextView newPasswordLabel;
    public final AppCompatTextView confirmPasswordLabel;
    /**
     * A Boolean rather than a boolean, so it can be null; how null is read is left to the
     * subclass.
     */
    protected Boolean enabled;
    protected View.OnClickListener clickListener;

    protected AbstractChangePasswordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatTextView titleText, AppCompatTextView subtitleText, RelativeLayout oldPasswordLayout, RelativeLayout newPasswordLayout
            , AppCompatEditText oldPasswordField, AppCompatEditText newPasswordField, AppCompatEditText confirmPasswordField, AppCompatEditText emailField
            , AppCompatTextView oldPasswordLabel, AppCompatTextView newPasswordLabel, AppCompatTextView confirmPasswordLabel) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.oldPasswordLayout = oldPasswordLayout;
        this.newPasswordLayout = newPasswordLayout;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.emailField = emailField;
        this.oldPasswordLabel = oldPasswordLabel;
        this.newPasswordLabel = newPasswordLabel;
        this.confirmPasswordLabel = confirmPasswordLabel;
    }

    /**
     * Implementations store the value and schedule a rebind; they do not touch the views directly.
     */
    public abstract void setEnabled(Boolean enabled);

    /**
     * The listener is applied to the views on the next rebind, not during this call.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
