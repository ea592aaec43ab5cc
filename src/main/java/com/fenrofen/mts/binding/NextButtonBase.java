/*
 * Base binding for a next-button layout. It exposes the icon, label and detail views as public
 * final fields and holds a click listener. Subclasses implement setClickListener so that a new
 * listener also schedules a rebind, while getClickListener only returns the stored value.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class NextButtonBase extends ViewDataBinding {


    public final android.support.v7.widget.AppCompatImageView icon;
    public final android.support.v7.widget.AppCompatTextView labelView;
    public final android.support.v7.widget.AppCompatTextView detailView;


    protected android.view.View.OnClickListener clickListener;

    protected NextButtonBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView icon
        , android.support.v7.widget.AppCompatTextView labelView
        , android.support.v7.widget.AppCompatTextView detailView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.labelView = labelView;
        this.detailView = detailView;
    }
    /**
     * The view picks up a new listener only when the subclass rebinds, so an implementation must
     * flag the change as well as store it.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }
}
