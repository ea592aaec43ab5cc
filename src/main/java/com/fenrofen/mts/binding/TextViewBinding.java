package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

/**
 * Binding for a layout whose only view is label; it has no bound variables.
 */
public abstract class TextViewBinding extends ViewDataBinding {

    public final AppCompatTextView label;

    protected TextViewBinding(DataBindingComponent _bindingComponent, View _root,
                              int _localFieldCount, AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
