package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for layouts with a single text view. The title is fixed at construction and cannot be
 * swapped.
 */
public abstract class SingleTextBinding2 extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView title;

    protected SingleTextBinding2(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView title
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.title = title;
    }

 }
