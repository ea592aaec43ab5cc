package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Base for the divider row. It holds a divider view, a label and one click listener variable.
 */
public abstract class DividerItemBinding extends ViewDataBinding {

    /**
     * the one and only variable
     */
    protected OnClickListener clickListener;

    /**
     * the views binding to
     */
    public final View divider;
    public final AppCompatTextView labelView;

    /**
     * constructor
     */
    protected DividerItemBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                    final View divider, final AppCompatTextView labelView) {
        // divider is typed as a plain View; the implementation fills it from slot 2, the
        // bottomLine id.
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.labelView = labelView;
    }

    /**
     * setters for the one variable
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);

}
