/*
 * Declares the shared shape of a layout with three text views, each a final field set once in the
 * constructor. It holds no variables and no binding logic. A subclass such as
 * ThreeTextLayoutBinding locates the views and decides how they are styled.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ThreeTextBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView firstText;
    public final android.support.v7.widget.AppCompatTextView secondText;
    public final android.support.v7.widget.AppCompatTextView thirdText;

    protected ThreeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView firstText
        , android.support.v7.widget.AppCompatTextView secondText
        , android.support.v7.widget.AppCompatTextView thirdText
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

 }
