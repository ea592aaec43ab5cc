/*
 * Abstract binding base that keeps a coordinator layout and a content frame as final public views,
 * handed in by a subclass constructor, and leaves storing and applying a click listener to the
 * subclass.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class CoordinatorBinding extends ViewDataBinding {
    public final android.support.design.widget.CoordinatorLayout rootLayout;
    public final android.widget.FrameLayout contentFrame;
    protected View.OnClickListener clickListener;

    protected CoordinatorBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.CoordinatorLayout rootLayout
        , android.widget.FrameLayout contentFrame
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
    }
    /**
     * Implementations decide how the listener reaches views.
     */
    public abstract void setOnClickListener(View.OnClickListener ClickListener);

}
