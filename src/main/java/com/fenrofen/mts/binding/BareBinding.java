/*
 * Declares a binding base with no views or variables of its own, so subclasses hold and bind
 * whatever views they map.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class BareBinding extends ViewDataBinding {

    /**
     * constructor
     */
    protected BareBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
