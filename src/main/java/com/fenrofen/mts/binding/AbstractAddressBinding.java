/*
 * Declares the view references that an address binding exposes: two text views and the layout that
 * holds them, each assigned once in the constructor from views the subclass has already looked up.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class AbstractAddressBinding extends ViewDataBinding {
    public final AppCompatTextView locationIcon;
    public final RelativeLayout addressLayout;
    public final AppCompatTextView addressLabel;
    /**
     * Listener slot for subclasses to read when binding; this class declares no setter for it.
     */
    protected View.OnClickListener clickListener;

    protected AbstractAddressBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatTextView locationIcon, RelativeLayout addressLayout, AppCompatTextView addressLabel) {
        super(bindingComponent, root, localFieldCount);
        this.locationIcon = locationIcon;
        this.addressLayout = addressLayout;
        this.addressLabel = addressLabel;
    }

}
