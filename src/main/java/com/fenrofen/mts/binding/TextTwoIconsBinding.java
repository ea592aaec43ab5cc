/*
 * Declares the shared shape of a layout with a label and two icons, all final fields set once in
 * the constructor. It has no variables, so a subclass only locates the three views and passes them
 * in. CardIconsBinding passes the favorites view as iconStart.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TextTwoIconsBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView label;
    public final android.support.v7.widget.AppCompatImageView iconStart;
    public final android.support.v7.widget.AppCompatImageView iconEnd;

    protected TextTwoIconsBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView label
        , android.support.v7.widget.AppCompatImageView iconStart
        , android.support.v7.widget.AppCompatImageView iconEnd
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.label = label;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
    }

 }
