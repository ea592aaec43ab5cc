/*
 * Declares the shared shape of a layout with an icon inside a container, plus a click listener.
 * The two views are final fields set once in the constructor. clickListener is protected, stored
 * by the subclass's setClickListener() and returned by getClickListener().
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ImageLayoutClickBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatImageView icon;
    public final android.widget.RelativeLayout container;

    // variables
    protected View.OnClickListener clickListener;

    protected ImageLayoutClickBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatImageView icon
        , android.widget.RelativeLayout container
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.icon = icon;
        this.container = container;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
