package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

/**
 * Base with two labels and no variables, so it declares no setters.
 */
public abstract class TwoLabelBinding extends ViewDataBinding {

    /**
     * the views binding to
     */
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    /**
     * constructor
     */
    protected TwoLabelBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                final AppCompatTextView titleView, final AppCompatTextView subtitleView) {
        // Both labels are assigned once, after the base constructor.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
