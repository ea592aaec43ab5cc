/*
 * Abstract base binding for the designee tracking screen. It holds twenty views: the coordinator
 * root and bottom sheet card, the origin, destination and current-location rows with their icons,
 * labels and values, plus a progress bar, a designee name and a last-updated text. A subclass
 * locates the views and hands them to the constructor in its parameter order. setOnClickListener
 * is abstract, and this class never assigns mClickListener itself.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Base for activity_track_designee: the map, a close button (actionFrame) and the bottom sheet with the
 * designee's name, origin, destination and current location.
 */
public abstract class ActivityTrackDesigneeBinding extends ViewDataBinding {
    public final CoordinatorLayout rootCoordinator;
    public final CardView cvBottomSheet;
    public final FrameLayout actionFrame;
    public final FrameLayout flTopView;
    public final AppCompatImageView ivCurrLocation;
    public final AppCompatImageView ivDestination;
    public final AppCompatImageView ivSource;
    public final LinearLayout llBottomSheet;
    public final ProgressBar progressBar;
    public final RelativeLayout rlCurrentLocation;
    public final RelativeLayout rlDestination;
    public final RelativeLayout rlOrigin;
    public final AppCompatTextView tvCurrentLocation;
    public final AppCompatTextView tvCurrentLocationLabel;
    public final AppCompatTextView tvDesigneeName;
    public final AppCompatTextView tvDestination;
    public final AppCompatTextView tvDestinationLabel;
    public final AppCompatTextView tvLastUpdated;
    public final AppCompatTextView tvOrigin;
    public final AppCompatTextView tvOriginLabel;
    /**
     * Protected so a subclass can read it while binding. It is null unless a subclass assigns it.
     */
    protected View.OnClickListener mClickListener;

    /**
     * Parameters follow the field order and must match the types the subclass casts its mapped
     * views to. localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected ActivityTrackDesigneeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CoordinatorLayout rootCoordinator
        , CardView cvBottomSheet
        , FrameLayout actionFrame
        , FrameLayout flTopView
        , AppCompatImageView ivCurrLocation
        , AppCompatImageView ivDestination
        , AppCompatImageView ivSource
        , LinearLayout llBottomSheet
        , ProgressBar progressBar
        , RelativeLayout rlCurrentLocation
        , RelativeLayout rlDestination
        , RelativeLayout rlOrigin
        , AppCompatTextView tvCurrentLocation
        , AppCompatTextView tvCurrentLocationLabel
        , AppCompatTextView tvDesigneeName
        , AppCompatTextView tvDestination
        , AppCompatTextView tvDestinationLabel
        , AppCompatTextView tvLastUpdated
        , AppCompatTextView tvOrigin
        , AppCompatTextView tvOriginLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootCoordinator = rootCoordinator;
        this.cvBottomSheet = cvBottomSheet;
        this.actionFrame = actionFrame;
        this.flTopView = flTopView;
        this.ivCurrLocation = ivCurrLocation;
        this.ivDestination = ivDestination;
        this.ivSource = ivSource;
        this.llBottomSheet = llBottomSheet;
        this.progressBar = progressBar;
        this.rlCurrentLocation = rlCurrentLocation;
        this.rlDestination = rlDestination;
        this.rlOrigin = rlOrigin;
        this.tvCurrentLocation = tvCurrentLocation;
        this.tvCurrentLocationLabel = tvCurrentLocationLabel;
        this.tvDesigneeName = tvDesigneeName;
        this.tvDestination = tvDestination;
        this.tvDestinationLabel = tvDestinationLabel;
        this.tvLastUpdated = tvLastUpdated;
        this.tvOrigin = tvOrigin;
        this.tvOriginLabel = tvOriginLabel;
    }

    /**
     * Abstract, so each concrete binding decides which of these views receive the listener.
     */
    public abstract void setOnClickListener(View.OnClickListener ClickListener);
}
