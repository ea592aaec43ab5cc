package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for an icon plus a title with a click listener. Subclasses store the listener and decide
 * where it is attached.
 */
public abstract class IconTextClickBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatImageView icon;
    public final android.support.v7.widget.AppCompatTextView title;

    // variables
    protected View.OnClickListener clickListener;

    protected IconTextClickBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatImageView icon
        , android.support.v7.widget.AppCompatTextView title
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    /**
     * Implementations must mark the listener dirty so the new value reaches the view on the next
     * pass.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
