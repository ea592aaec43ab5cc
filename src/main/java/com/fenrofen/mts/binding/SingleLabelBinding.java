/*
 * Declares the abstract binding for a layout with one text label, stored once at construction. It
 * has no variables, so there are no setters or getters beyond the public view field.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public abstract class SingleLabelBinding extends ViewDataBinding {

    /**
     * the views binding to
     */
    public final AppCompatTextView labelView;

    /**
     * constructor
     */
    protected SingleLabelBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                   final AppCompatTextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
    }
}
