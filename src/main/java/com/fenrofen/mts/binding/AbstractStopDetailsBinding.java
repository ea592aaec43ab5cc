/*
 * Declares the base of the stop-details data binding: view references fixed in the constructor,
 * including a nested binding for an included layout, and a click listener held in a protected
 * field. The constructor ties the nested binding to this one so both take part in the same rebind
 * cycle; setClickListener is left to the subclass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class AbstractStopDetailsBinding extends ViewDataBinding {

    protected View.OnClickListener mClickListener;

    public final LinearLayout llContent;
    public final FrameLayout flError;
    public final FrameLayout flProgress;
    public final LinearLayout llStopHeader;
    public final RelativeLayout rlToolBar;
    public final ProgressBar progress;
    public final RecyclerView rvStopDetails;
    public final AppCompatTextView tvStopName;
    public final AppCompatTextView tvStopCode;
    /**
     * Binding of an included layout rather than a plain view; the included layout's own views are
     * reached through it.
     */
    public final DottedRouteBinding includedSchedules;
    public final AppCompatImageView ivTransitIcon;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvDescription;

    protected AbstractStopDetailsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout llContent
            , FrameLayout flError
            , FrameLayout flProgress
            , LinearLayout llStopHeader
            , RelativeLayout rlToolBar
            , ProgressBar progress
            , RecyclerView rvStopDetails
            , AppCompatTextView tvStopName
            , AppCompatTextView tvStopCode
            , DottedRouteBinding includedSchedules
            , AppCompatImageView ivTransitIcon
            , AppCompatTextView tvStatus
            , AppCompatTextView tvDescription
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llContent = llContent;
        this.flError = flError;
        this.flProgress = flProgress;
        this.llStopHeader = llStopHeader;
        this.rlToolBar = rlToolBar;
        this.progress = progress;
        this.rvStopDetails = rvStopDetails;
        this.tvStopName = tvStopName;
        this.tvStopCode = tvStopCode;
        this.includedSchedules = includedSchedules;
        // Registers the included binding as contained in this one, so a rebind it requests is
        // routed through this binding.
        setContainedBinding(this.includedSchedules);
        this.ivTransitIcon = ivTransitIcon;
        this.tvStatus = tvStatus;
        this.tvDescription = tvDescription;
    }

    /**
     * StopDetailsBinding implements this by storing the listener, marking bit 0x8 dirty and
     * requesting a rebind.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
