/*
 * Abstract binding for an updated-route row that holds a Route and exposes eight layout views as
 * public final fields, among them a RecyclerView list, an alerts area and a footer text.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.data.network.model.Route;

public abstract class RowRouteUpdateBinding extends ViewDataBinding {
    /**
     * Parameters arrive in the order of the implementation's super call; swapping two views of the
     * same type compiles but binds the wrong view.
     */
    protected RowRouteUpdateBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView ivArrow
            , View lineAlert
            , LinearLayout llAlerts
            , LinearLayout llContent
            , LinearLayout llTravelDetails
            , RelativeLayout rlTravelDetails
            , RecyclerView rvList
            , AppCompatTextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivArrow = ivArrow;
        this.lineAlert = lineAlert;
        this.llAlerts = llAlerts;
        this.llContent = llContent;
        this.llTravelDetails = llTravelDetails;
        this.rlTravelDetails = rlTravelDetails;
        this.rvList = rvList;
        this.footerText = footerText;
    }
    public final AppCompatImageView ivArrow;
    public final View lineAlert;
    public final LinearLayout llAlerts;
    public final LinearLayout llContent;
    public final LinearLayout llTravelDetails;
    public final RelativeLayout rlTravelDetails;
    public final RecyclerView rvList;
    public final AppCompatTextView footerText;

    /**
     * RowRouteUpdateBindingImpl stores the route, marks it dirty and queues a rebind. The route field
     * is read on the next pass.
     */
    public abstract void setRoute(Route route);

    /**
     * Assigned without a lock; the dirty bits in the implementation are what signal a change.
     */
    protected Route route;

    /**
     * Returns the stored route field, which is null until one is set.
     */
    public Route getRoute() {
        return route;
    }
}
