/*
 * Declares the abstract binding for an alert detail layout: eight view references fixed at
 * construction and two variables, a click listener and a checked flag. Subclasses pass the views
 * in through the constructor and implement both setters. Nothing in this class writes the
 * protected fields, so the getters return only what an implementation stores.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public abstract class AlertDetailBinding extends ViewDataBinding {

    /**
     * two variables
     */
    protected OnClickListener clickListener;
    /**
     * This is a boxed Boolean, so it can be null as well as true or false. isChecked returns it
     * unchanged, and callers that unbox it must handle null.
     */
    protected Boolean checked;

    /**
     * views binding to
     */
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView detailView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView valueView;
    public final LinearLayout rootLayout;
    public final AppCompatTextView timeView;
    public final AppCompatTextView actionView;

    /**
     * constructor
     */
    protected AlertDetailBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                    final AppCompatTextView titleView, final AppCompatTextView subtitleView, final AppCompatTextView detailView,
                                    final AppCompatImageView iconView, final AppCompatTextView valueView,
                                    final LinearLayout rootLayout, final AppCompatTextView timeView, final AppCompatTextView actionView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.iconView = iconView;
        this.valueView = valueView;
        this.rootLayout = rootLayout;
        this.timeView = timeView;
        this.actionView = actionView;
    }

    /**
     * setter for {@link #clickListener} variable
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);

    /**
     * setter for {@link #checked} variable
     * @param data
     */
    public abstract void setChecked(final Boolean data);

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Returns the stored boxed value as is, which is null unless an implementation has assigned
     * it.
     */
    public Boolean isChecked() {
        return checked;
    }
}
