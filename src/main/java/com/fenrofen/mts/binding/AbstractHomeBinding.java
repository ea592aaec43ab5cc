/*
 * Declares the shared shape of a data-binding class for one screen layout: public final references
 * to the layout's views, fixed once by the constructor, plus five bound values kept in protected
 * fields. The values are a click listener and four Boolean flags, and each has an abstract setter,
 * so a concrete subclass decides how storing a value marks its bindings dirty and refreshes the
 * views. Callers reach views directly through the public fields and change the bound values only
 * through the setters.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class AbstractHomeBinding extends ViewDataBinding {

    /**
     * Set through setClickListener; nothing in this class attaches it to a view.
     */
    protected View.OnClickListener mClickListener;

    /**
     * The four flags are boxed Boolean, so each stays null until its setter runs, and binding code
     * that unboxes them has to cope with null.
     */
    protected Boolean mIsFavorite;

    protected Boolean mIsExpanded;

    protected Boolean mShowError;

    protected Boolean mIsLoading;

    public final AppCompatImageView ivBack;
    public final CoordinatorLayout coordinatorLayout;
    public final CardView cardView;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvSubtitle;
    public final LinearLayout llToolBar;
    public final FrameLayout flTopView;
    public final AppCompatButton btnAction;
    public final AppCompatImageView ivFavorite;
    public final AppCompatImageView ivSwap;
    public final LinearLayout llFirst;
    public final LinearLayout llSecond;
    public final LinearLayout llThird;
    public final RelativeLayout rlFirst;
    public final RelativeLayout rlSecond;
    public final ProgressBar progress;
    public final RecyclerView rvRoutes;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvLabel;
    public final AppCompatTextView tvValue;
    public final View divider;
    public final AppCompatImageView ivInfo;
    public final AppCompatTextView tvHint;
    public final AppCompatTextView tvNote;
    public final AppCompatTextView tvExtraOne;
    public final AppCompatTextView tvExtraTwo;
    public final AppCompatTextView tvExtraThree;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its table of observed local
     * fields from it. Every view argument is stored as given, with no null check, so the caller
     * has to pass views that exist in the inflated layout.
     */
    protected AbstractHomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView ivBack
            , CoordinatorLayout coordinatorLayout
            , CardView cardView
            , AppCompatTextView tvTitle
            , AppCompatTextView tvSubtitle
            , LinearLayout llToolBar
            , FrameLayout flTopView
            , AppCompatButton btnAction
            , AppCompatImageView ivFavorite
            , AppCompatImageView ivSwap
            , LinearLayout llFirst
            , LinearLayout llSecond
            , LinearLayout llThird
            , RelativeLayout rlFirst
            , RelativeLayout rlSecond
            , ProgressBar progress
            , RecyclerView rvRoutes
            , AppCompatImageView ivIcon
            , AppCompatTextView tvLabel
            , AppCompatTextView tvValue
            , View divider
            , AppCompatImageView ivInfo
            , AppCompatTextView tvHint
            , AppCompatTextView tvNote
            , AppCompatTextView tvExtraOne
            , AppCompatTextView tvExtraTwo
            , AppCompatTextView tvExtraThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.coordinatorLayout = coordinatorLayout;
        this.cardView = cardView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.llToolBar = llToolBar;
        this.flTopView = flTopView;
        this.btnAction = btnAction;
        this.ivFavorite = ivFavorite;
        this.ivSwap = ivSwap;
        this.llFirst = llFirst;
        this.llSecond = llSecond;
        this.llThird = llThird;
        this.rlFirst = rlFirst;
        this.rlSecond = rlSecond;
        this.progress = progress;
        this.rvRoutes = rvRoutes;
        this.ivIcon = ivIcon;
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
        this.divider = divider;
        this.ivInfo = ivInfo;
        this.tvHint = tvHint;
        this.tvNote = tvNote;
        this.tvExtraOne = tvExtraOne;
        this.tvExtraTwo = tvExtraTwo;
        this.tvExtraThree = tvExtraThree;
    }

    /**
     * The concrete bindings in this package implement setters of this kind the same way: store the
     * value in the matching protected field, set a dirty bit, and request a rebind.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public abstract void setIsFavorite(Boolean isFavorite);

    public abstract void setIsExpanded(Boolean isExpanded);

    public abstract void setShowError(Boolean showError);

    public abstract void setIsLoading(Boolean isLoading);
}
