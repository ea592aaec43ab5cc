/*
 * Declares the base of the route screen's data binding: public final references to fourteen views,
 * set once in the constructor, plus a click listener and an expanded flag held in protected
 * fields. Subclasses implement the two setters. RouteDetailsBinding stores each value, marks a
 * dirty bit and requests a rebind, then applies the values in its binding pass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class AbstractRouteBinding extends ViewDataBinding {
    public final FloatingActionButton fab;
    public final CoordinatorLayout coordinatorLayout;
    public final CardView cardBottomSheet;
    public final FrameLayout flTopView;
    public final AppCompatImageView ivSwap;
    public final LinearLayout llBottomSheet;
    public final LinearLayout llRouteInfo;
    public final LinearLayout llLocation;
    /**
     * Typed as a RelativeLayout, so the subclass must cast the matching mapped view to that type.
     */
    public final RelativeLayout llToolBar;
    public final ProgressBar progress;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvSubtitle;
    public final RecyclerView rvRoute;
    public final AppCompatTextView tvError;
    protected View.OnClickListener mClickListener;

    /**
     * Boxed, so it is null until setIsExpanded runs; the binding pass unboxes it with safeUnbox,
     * which reads null as false.
     */
    protected Boolean mIsExpanded;

    /**
     * Views are stored exactly as the subclass casts them from its mapped bindings array, so the
     * parameter order here must match the indexes the subclass passes.
     */
    protected AbstractRouteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FloatingActionButton fab
        , CoordinatorLayout coordinatorLayout
        , CardView cardBottomSheet
        , FrameLayout flTopView
        , AppCompatImageView ivSwap
        , LinearLayout llBottomSheet
        , LinearLayout llRouteInfo
        , LinearLayout llLocation
        , RelativeLayout llToolBar
        , ProgressBar progress
        , AppCompatTextView tvTitle
        , AppCompatTextView tvSubtitle
        , RecyclerView rvRoute
        , AppCompatTextView tvError
    ) {
        super(bindingComponent, root, localFieldCount);
        this.fab = fab;
        this.coordinatorLayout = coordinatorLayout;
        this.cardBottomSheet = cardBottomSheet;
        this.flTopView = flTopView;
        this.ivSwap = ivSwap;
        this.llBottomSheet = llBottomSheet;
        this.llRouteInfo = llRouteInfo;
        this.llLocation = llLocation;
        this.llToolBar = llToolBar;
        this.progress = progress;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.rvRoute = rvRoute;
        this.tvError = tvError;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setIsExpanded(Boolean isExpanded);

}
