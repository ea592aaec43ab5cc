/*
 * Abstract base binding for a transit leg row. It holds thirteen views, among them the source and
 * destination texts, times, stops, route info, head sign, and a CustomAlertView inside an alert
 * container, all passed in by a subclass. Unlike the other bases here, it declares no click
 * listener and no abstract setter.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.ui.tripplanner.CustomAlertView;

/**
 * Base for layout_transit: one transit leg of a trip, with its stops, times, route and alerts.
 */
public abstract class LayoutTransitBinding extends ViewDataBinding {
    public final LinearLayout alertContainerLayout;
    /**
     * Typed as the app's CustomAlertView, so a subclass must cast its mapped view to that class.
     */
    public final CustomAlertView alertsView;
    public final AppCompatTextView headSign;
    public final AppCompatImageView ivSrcDest;
    public final RelativeLayout rlFrontView;
    public final AppCompatTextView tvDepartureTimes;
    public final AppCompatTextView tvDest;
    public final AppCompatTextView tvDestTime;
    public final AppCompatTextView tvMore;
    public final AppCompatTextView tvRouteInfo;
    public final AppCompatTextView tvSource;
    public final AppCompatTextView tvStops;
    public final AppCompatTextView tvTime;

    /**
     * Each argument is stored as given, and localFieldCount goes to ViewDataBinding.
     */
    protected LayoutTransitBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout alertContainerLayout
        , CustomAlertView alertsView
        , AppCompatTextView headSign
        , AppCompatImageView ivSrcDest
        , RelativeLayout rlFrontView
        , AppCompatTextView tvDepartureTimes
        , AppCompatTextView tvDest
        , AppCompatTextView tvDestTime
        , AppCompatTextView tvMore
        , AppCompatTextView tvRouteInfo
        , AppCompatTextView tvSource
        , AppCompatTextView tvStops
        , AppCompatTextView tvTime
    ) {
        super(bindingComponent, root, localFieldCount);
        this.alertContainerLayout = alertContainerLayout;
        this.alertsView = alertsView;
        this.headSign = headSign;
        this.ivSrcDest = ivSrcDest;
        this.rlFrontView = rlFrontView;
        this.tvDepartureTimes = tvDepartureTimes;
        this.tvDest = tvDest;
        this.tvDestTime = tvDestTime;
        this.tvMore = tvMore;
        this.tvRouteInfo = tvRouteInfo;
        this.tvSource = tvSource;
        this.tvStops = tvStops;
        this.tvTime = tvTime;
    }
}
