package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for layouts with a single text view. The label is fixed at construction and cannot be
 * swapped.
 */
public abstract class SingleTextBinding2 extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView label;

    protected SingleTextBinding2(android.databinding.d bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView label
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.label = label;
    }

 }
