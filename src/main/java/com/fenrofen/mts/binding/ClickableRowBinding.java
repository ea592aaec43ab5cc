/*
 * Base for a row layout with an image view and two text views, holding the click listener that a
 * subclass binds. The subclass supplies setClickListener and passes in the views it looked up.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ClickableRowBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatImageView iconView;
    public final android.support.v7.widget.AppCompatTextView label;
    public final android.support.v7.widget.AppCompatTextView caption;
    // variables
    protected View.OnClickListener clickHandler;


    protected ClickableRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView iconView
        , android.support.v7.widget.AppCompatTextView label
        , android.support.v7.widget.AppCompatTextView caption
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.label = label;
        this.caption = caption;
    }
    /**
     * NextRowBinding implements this by storing the listener in clickHandler, setting bit 0x1 and
     * scheduling a rebind.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Returns the stored listener, not the wrapper attached to the view.
     */
    public View.OnClickListener getClickListener() {
        return clickHandler;
    }
}
