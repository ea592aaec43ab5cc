/*
 * Abstract base binding for a layout with a toolbar and three row views. The constructor stores
 * the four views that a subclass has already located. Receiving the click listener is left to the
 * subclass through setClickListener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base for activity_about: the back button (ivBack), the toolbar and the two rows (rlAbout, rlTerms).
 */
public abstract class AboutBinding extends ViewDataBinding {
    public final RelativeLayout rlItemOne;
    public final RelativeLayout llToolBar;
    public final RelativeLayout rlItemTwo;
    public final RelativeLayout rlItemThree;
    /**
     * This class never assigns it. The abstract setClickListener is where a subclass receives the
     * listener and keeps it here for its bindings.
     */
    protected View.OnClickListener mClickListener;

    protected AboutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RelativeLayout rlItemOne
        , RelativeLayout llToolBar
        , RelativeLayout rlItemTwo
        , RelativeLayout rlItemThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rlItemOne = rlItemOne;
        this.llToolBar = llToolBar;
        this.rlItemTwo = rlItemTwo;
        this.rlItemThree = rlItemThree;
    }

    public abstract void setClickListener(View.OnClickListener ClickListener);
}
