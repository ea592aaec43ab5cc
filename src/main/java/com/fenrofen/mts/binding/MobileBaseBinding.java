/*
 * Declares an abstract binding for a phone-number entry screen: final view references plus two
 * inputs, a nullable hasError flag and a click listener. Both inputs live in protected fields that
 * only the abstract setters write. The subclass decides how they change the stored views.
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
import android.widget.RelativeLayout;

/**
 * A subclass must pass the views in the constructor's parameter order and implement both setters.
 */
public abstract class MobileBaseBinding extends ViewDataBinding {
    /**
     * Boxed Boolean, so null is possible; how null is treated is up to the implementation.
     */
    protected Boolean hasError;
    protected View.OnClickListener clickListener;
    public final AppCompatImageView ivIcon;
    public final RelativeLayout rlContainer;
    public final TextInputLayout tilInput;
    public final AppCompatImageView ivTrailing;
    public final TextInputEditText etInput;
    public final AppCompatButton btnNext;
    public final RelativeLayout rlPhone;
    public final AppCompatTextView tvLabel;
    public final AppCompatTextView tvHint;

    /**
     * Each view argument is stored in the field of the same name, so argument order must match
     * exactly.
     */
    protected MobileBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivIcon
        , RelativeLayout rlContainer
        , TextInputLayout tilInput
        , AppCompatImageView ivTrailing
        , TextInputEditText etInput
        , AppCompatButton btnNext
        , RelativeLayout rlPhone
        , AppCompatTextView tvLabel
        , AppCompatTextView tvHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.rlContainer = rlContainer;
        this.tilInput = tilInput;
        this.ivTrailing = ivTrailing;
        this.etInput = etInput;
        this.btnNext = btnNext;
        this.rlPhone = rlPhone;
        this.tvLabel = tvLabel;
        this.tvHint = tvHint;
    }
    /**
     * Declared abstract so the concrete binding can mark its own dirty bits and schedule view
     * updates.
     */
    public abstract void setHasError(Boolean hasError);
    public abstract void setClickListener(View.OnClickListener clickListener);

}
