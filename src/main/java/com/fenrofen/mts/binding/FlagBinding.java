/*
 * Base for a layout with two text views and two image views, carrying a nullable Boolean flag that
 * a concrete subclass binds through setFlag.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class FlagBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatTextView nameText;
    public final android.support.v7.widget.AppCompatTextView departureText;
    public final android.support.v7.widget.AppCompatImageView startIcon;
    public final android.support.v7.widget.AppCompatImageView endIcon;
    // variables
	protected Boolean flag;


    protected FlagBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView nameText
        , android.support.v7.widget.AppCompatTextView departureText
        , android.support.v7.widget.AppCompatImageView startIcon
        , android.support.v7.widget.AppCompatImageView endIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.departureText = departureText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }
    /**
     * The subclass decides how the flag reaches the views. Null is a possible value, since the
     * type is Boolean.
     */
    public abstract void setFlag(Boolean flag);

	/**
	 * Returns the last stored flag, which may be null.
	 */
	public Boolean getFlag() {
		return flag;
	}
}
