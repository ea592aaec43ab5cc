/*
 * Declares the shared shape of a layout with a label, a container and an icon whose click listener
 * a subclass attaches. The three views are final fields fixed in the constructor. clickListener is
 * stored by the subclass's setClickListener() and read back by getClickListener().
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ClickableLayoutBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView label;
    public final android.widget.RelativeLayout container;
    public final android.support.v7.widget.AppCompatImageView icon;

    // variables
    protected View.OnClickListener clickListener;

    protected ClickableLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView label
        , android.widget.RelativeLayout container
        , android.support.v7.widget.AppCompatImageView icon
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.label = label;
        this.container = container;
        this.icon = icon;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
