/*
 * Declares the abstract binding for an alert list item: thirteen view references, including a
 * recycler view and a plain divider view. It also declares a click-listener variable and an
 * AlertData variable. The constructor forwards the binding component, root and field count to
 * ViewDataBinding and then stores each view once. Subclasses implement the two setters; only
 * alertData has a getter here.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrofen.mts.data.network.model.AlertData;

public abstract class AlertItemBinding extends ViewDataBinding {

    /**
     * two variables
     */
    protected OnClickListener clickListener;
    protected AlertData alertData;

    /**
     * views binding to
     */
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView dateView;
    public final AppCompatTextView detailView;
    public final AppCompatTextView statusView;
    public final AppCompatTextView amountView;
    public final AppCompatTextView timeView;
    public final AppCompatTextView labelView;
    public final AppCompatTextView valueView;
    public final AppCompatImageView iconView;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * Typed as a plain View, so any view type can act as the divider; without a cast, only View
     * methods are available on it.
     */
    public final View divider;

    /**
     * constructor
     */
    protected AlertItemBinding(final DataBindingComponent bindingComponent, final View root,
                                  final int localFieldCount, final AppCompatTextView titleView,
                                  final AppCompatTextView subtitleView, final AppCompatTextView dateView,
                                  final AppCompatTextView detailView, final AppCompatTextView statusView,
                                  final AppCompatTextView amountView, final AppCompatTextView timeView,
                                  final AppCompatTextView labelView, final AppCompatTextView valueView,
                                  final AppCompatImageView iconView,
                                  final RelativeLayout rootLayout, final RecyclerView recyclerView, final View divider) {
        // The views are stored after the parent constructor returns. Subclasses must pass them in
        // this parameter order.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.detailView = detailView;
        this.statusView = statusView;
        this.amountView = amountView;
        this.timeView = timeView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.divider = divider;
    }

    /**
     * setters for the two variables
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);
    /**
     * Implementations receive the AlertData to show. getAlertData returns the stored field, which
     * is null until an implementation assigns it.
     */
    public abstract void setAlertData(final AlertData data);

    public AlertData getAlertData() {
        return alertData;
    }
}
