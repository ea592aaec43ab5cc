/*
 * Declares the shared shape of a layout with a search input and two text views, plus a click
 * listener slot. The views are final fields fixed at construction. clickListener is a protected
 * field that the subclass's setClickListener() fills and getClickListener() returns; it is null
 * until a listener is stored.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class EditTextBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatEditText searchInput;
    public final android.support.v7.widget.AppCompatTextView firstText;
    public final android.support.v7.widget.AppCompatTextView secondText;

    // variables
    protected View.OnClickListener clickListener;

    protected EditTextBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatEditText searchInput
        , android.support.v7.widget.AppCompatTextView firstText
        , android.support.v7.widget.AppCompatTextView secondText
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.searchInput = searchInput;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
