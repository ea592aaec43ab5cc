package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

/**
 * Binding for a layout whose only view is tvMsg; it has no bound variables.
 */
public abstract class TextViewBinding extends ViewDataBinding {

    public final AppCompatTextView tvMsg;

    protected TextViewBinding(DataBindingComponent _bindingComponent, View _root,
                              int _localFieldCount, AppCompatTextView tvMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMsg = tvMsg;
    }
}
