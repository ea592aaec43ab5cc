/*
 * Abstract binding for a header row that holds one TripResultsItem; its subclass supplies the view
 * and implements setItem to store the item and schedule a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenrofen.mts.data.network.model.TripResultsItem;

public abstract class RowHeaderBinding extends ViewDataBinding {
    protected RowHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setItem(TripResultsItem item);

    protected TripResultsItem item;
}
