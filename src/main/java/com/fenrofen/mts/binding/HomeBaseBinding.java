/*
 * Declares an abstract binding for a home screen that holds final references to its views, plus
 * six bindable inputs: five nullable Boolean flags and one click listener. Both the flags and the
 * listener are protected fields that only abstract setters write. Subclasses supply the concrete
 * setters and the code that turns these values into visibility, progress or click state on the
 * stored views. The constructor takes every view already resolved, in a fixed order, and keeps it
 * for direct access.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * No getters are declared, so the flag values set here are readable only by subclasses through the
 * protected fields.
 */
public abstract class HomeBaseBinding extends ViewDataBinding {
    protected View.OnClickListener clickListener;
    /**
     * The flags are boxed Booleans, so null is a possible third state alongside true and false; a
     * subclass must decide how null maps onto the views.
     */
    protected Boolean showProgress;
    protected Boolean showTabs;
    protected Boolean showError;
    protected Boolean showEmpty;
    protected Boolean showFab;
    /**
     * The public final view fields are assigned once in the constructor and never replaced, so a
     * reference taken from them stays valid for the lifetime of the binding.
     */
    public final FloatingActionButton fabAdd;
    public final AppCompatImageView ivAvatar;
    public final CoordinatorLayout coordinator;
    public final CardView cardInfo;
    public final LinearLayout llHeader;
    public final AppCompatImageView ivLogo;
    public final FrameLayout flContent;
    public final AppCompatImageView ivNotify;
    public final AppCompatImageView ivMenu;
    public final LinearLayout llBottom;
    public final LinearLayout llTop;
    public final RelativeLayout rlFirst;
    public final RelativeLayout rlError;
    public final ProgressBar progress;
    public final AppCompatTextView tvTitle;
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvTime;
    public final AppCompatTextView tvAmount;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvNote;
    public final AppCompatTextView tvFooter;
    public final AppCompatTextView tvAction;

    /**
     * The order of the view parameters is part of the contract with subclasses: each argument is
     * stored in the field of the same name, so a subclass passing views out of order silently
     * binds the wrong widgets.
     */
    protected HomeBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton fabAdd
        , AppCompatImageView ivAvatar
        , CoordinatorLayout coordinator
        , CardView cardInfo
        , LinearLayout llHeader
        , AppCompatImageView ivLogo
        , FrameLayout flContent
        , AppCompatImageView ivNotify
        , AppCompatImageView ivMenu
        , LinearLayout llBottom
        , LinearLayout llTop
        , RelativeLayout rlFirst
        , RelativeLayout rlError
        , ProgressBar progress
        , AppCompatTextView tvTitle
        , ViewPager viewPager
        , TabLayout tabLayout
        , AppCompatTextView tvDate
        , AppCompatTextView tvTime
        , AppCompatTextView tvAmount
        , AppCompatTextView tvStatus
        , AppCompatTextView tvSubtitle
        , AppCompatTextView tvNote
        , AppCompatTextView tvFooter
        , AppCompatTextView tvAction
    ) {
        // The ViewDataBinding state must exist before any field is set; the local field count is
        // passed through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.fabAdd = fabAdd;
        this.ivAvatar = ivAvatar;
        this.coordinator = coordinator;
        this.cardInfo = cardInfo;
        this.llHeader = llHeader;
        this.ivLogo = ivLogo;
        this.flContent = flContent;
        this.ivNotify = ivNotify;
        this.ivMenu = ivMenu;
        this.llBottom = llBottom;
        this.llTop = llTop;
        this.rlFirst = rlFirst;
        this.rlError = rlError;
        this.progress = progress;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.tvDate = tvDate;
        this.tvTime = tvTime;
        this.tvAmount = tvAmount;
        this.tvStatus = tvStatus;
        this.tvSubtitle = tvSubtitle;
        this.tvNote = tvNote;
        this.tvFooter = tvFooter;
        this.tvAction = tvAction;
    }
    /**
     * Each setter is abstract; the subclass is responsible for storing the value into the matching
     * protected field and scheduling whatever view updates it needs.
     */
    public abstract void setShowProgress(Boolean showProgress);
    public abstract void setShowTabs(Boolean showTabs);
    public abstract void setShowError(Boolean showError);
    public abstract void setShowEmpty(Boolean showEmpty);
    public abstract void setShowFab(Boolean showFab);
    /**
     * Like the flag setters, this only declares the hook; which views receive the listener is
     * decided by the implementation.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

}
