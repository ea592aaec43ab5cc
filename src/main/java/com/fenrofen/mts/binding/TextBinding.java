/*
 * Base that exposes one AppCompatTextView, alertRoutesAffectedList, as a public final field.
 * FontTextBinding supplies the view from its layout and does the binding.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TextBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatTextView alertRoutesAffectedList;


    protected TextBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView alertRoutesAffectedList
        ) {
        // Stores the view after the base ViewDataBinding is set up.
        super(bindingComponent, root, localFieldCount);
        this.alertRoutesAffectedList = alertRoutesAffectedList;
    }

}
