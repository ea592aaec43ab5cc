/*
 * Declares the shared shape of a layout with four text views, held as final fields set once in the
 * constructor. It has no variables, so a subclass only locates the four views and passes them in
 * the order first, second, third, fourth.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class FourTextBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView firstText;
    public final android.support.v7.widget.AppCompatTextView secondText;
    public final android.support.v7.widget.AppCompatTextView thirdText;
    public final android.support.v7.widget.AppCompatTextView fourthText;

    protected FourTextBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView firstText
        , android.support.v7.widget.AppCompatTextView secondText
        , android.support.v7.widget.AppCompatTextView thirdText
        , android.support.v7.widget.AppCompatTextView fourthText
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

 }
