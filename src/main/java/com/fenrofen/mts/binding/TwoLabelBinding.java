/*
 * Declares the abstract binding for a layout with two text labels, stored once at construction. It
 * has no variables, so a subclass only has to map the two views and handle the parent's binding
 * work.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public abstract class TwoLabelBinding extends ViewDataBinding {

    /**
     * the views binding to
     */
    public final AppCompatTextView productData;
    public final AppCompatTextView productRate;

    /**
     * constructor
     */
    protected TwoLabelBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                final AppCompatTextView productData, final AppCompatTextView productRate) {
        super(bindingComponent, root, localFieldCount);
        this.productData = productData;
        this.productRate = productRate;
    }
}
