/*
 * Declares an abstract binding for a transport selection screen: final references to its row and
 * icon views, and one click listener that only the abstract setter writes. The constructor stores
 * views that the subclass has already resolved, in a fixed parameter order.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class TransportBaseBinding extends ViewDataBinding {
    protected View.OnClickListener clickListener;
    public final RelativeLayout rlBus;
    public final AppCompatImageView ivBusIcon;
    public final AppCompatImageView ivTrolleyIcon;
    public final RelativeLayout llToolBar;
    public final RelativeLayout rlStart;
    public final RelativeLayout rlEnd;

    protected TransportBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rlBus
        , AppCompatImageView ivBusIcon
        , AppCompatImageView ivTrolleyIcon
        , RelativeLayout llToolBar
        , RelativeLayout rlStart
        , RelativeLayout rlEnd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBus = rlBus;
        this.ivBusIcon = ivBusIcon;
        this.ivTrolleyIcon = ivTrolleyIcon;
        this.llToolBar = llToolBar;
        this.rlStart = rlStart;
        this.rlEnd = rlEnd;
    }
    /**
     * Unlike the other bindings, this setter is named setOnClickListener; implementations store
     * the listener in clickListener and attach it to views.
     */
    public abstract void setOnClickListener(View.OnClickListener clickListener);

}
