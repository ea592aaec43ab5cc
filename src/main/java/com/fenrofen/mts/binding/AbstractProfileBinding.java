/*
 * Keeps the final view references of the profile screen's binding: buttons, icons, layouts, text
 * labels and a plain View. A subclass hands them all in after locating them in the inflated
 * layout. The only bound variable is a click listener, kept in a protected field and applied by
 * the subclass. A single listener can therefore receive clicks from several views, with the
 * clicked View as its argument.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class AbstractProfileBinding extends ViewDataBinding {
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton tertiaryButton;
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView infoIcon;
    public final AppCompatImageView editIcon;
    public final LinearLayout emailDetailsLayout;
    public final RelativeLayout userNameLayout;
    public final LinearLayout userDetailsLayout;
    public final RelativeLayout changePasswordLayout;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView nameLabel;
    public final AppCompatTextView emailLabel;
    public final AppCompatTextView phoneLabel;
    public final AppCompatTextView valueLabel;
    public final AppCompatTextView actionLabel;
    public final View dummyView;
    protected View.OnClickListener clickListener;

    /**
     * Arguments arrive in the field order above, and the subclass chooses which slot of its lookup
     * array fills each one, so any reordering here must be matched there.
     */
    protected AbstractProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatButton primaryButton, AppCompatButton secondaryButton, AppCompatButton tertiaryButton
            , AppCompatImageView closeIcon, AppCompatImageView infoIcon, AppCompatImageView editIcon
            , LinearLayout emailDetailsLayout, RelativeLayout userNameLayout, LinearLayout userDetailsLayout
            , RelativeLayout changePasswordLayout, AppCompatTextView titleLabel, AppCompatTextView nameLabel
            , AppCompatTextView emailLabel, AppCompatTextView phoneLabel, AppCompatTextView valueLabel
            , AppCompatTextView actionLabel, View dummyView) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.closeIcon = closeIcon;
        this.infoIcon = infoIcon;
        this.editIcon = editIcon;
        this.emailDetailsLayout = emailDetailsLayout;
        this.userNameLayout = userNameLayout;
        this.userDetailsLayout = userDetailsLayout;
        this.changePasswordLayout = changePasswordLayout;
        this.titleLabel = titleLabel;
        this.nameLabel = nameLabel;
        this.emailLabel = emailLabel;
        this.phoneLabel = phoneLabel;
        this.valueLabel = valueLabel;
        this.actionLabel = actionLabel;
        this.dummyView = dummyView;
    }

    /**
     * Subclasses store the listener, mark it dirty and schedule a rebind, so the views are updated
     * later rather than during this call.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
