/*
 * Base binding for a layout built around a single text view, which it keeps as a public final
 * field. It also holds a click listener whose setter each subclass must implement so that a change
 * leads to a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SingleTextBase extends ViewDataBinding {


    public final android.support.v7.widget.AppCompatTextView alertRoutesAffectedList;


    protected android.view.View.OnClickListener clickListener;

    protected SingleTextBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView alertRoutesAffectedList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.alertRoutesAffectedList = alertRoutesAffectedList;
    }
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }
}
