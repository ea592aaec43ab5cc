/*
 * Declares the shared shape of a screen layout with nine views, among them a title, a search
 * input, a progress bar and a list, all final fields set once in the constructor. It also holds
 * two variables, a click listener and a favorite flag, which a subclass stores through
 * setClickListener() and setFavorite(). Only the click listener has a getter here.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ScreenBinding extends ViewDataBinding {

    // views
    public final android.support.v7.widget.AppCompatTextView title;
    public final android.support.v7.widget.AppCompatImageView icon;
    public final android.widget.LinearLayout container;
    public final android.widget.RelativeLayout header;
    public final android.widget.ProgressBar progress;
    public final android.support.v7.widget.RecyclerView list;
    public final android.support.v7.widget.AppCompatImageView backIcon;
    public final android.support.v7.widget.AppCompatEditText searchInput;
    public final android.support.v7.widget.AppCompatImageView closeIcon;

    // variables
    protected View.OnClickListener clickListener;
    /**
     * Boxed Boolean, so it may hold null as well as true or false. The class offers no getter for
     * it.
     */
    protected Boolean favorite;

    protected ScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView title
        , android.support.v7.widget.AppCompatImageView icon
        , android.widget.LinearLayout container
        , android.widget.RelativeLayout header
        , android.widget.ProgressBar progress
        , android.support.v7.widget.RecyclerView list
        , android.support.v7.widget.AppCompatImageView backIcon
        , android.support.v7.widget.AppCompatEditText searchInput
        , android.support.v7.widget.AppCompatImageView closeIcon
        ) {
        super( bindingComponent, root_, localFieldCount);
        this.title = title;
        this.icon = icon;
        this.container = container;
        this.header = header;
        this.progress = progress;
        this.list = list;
        this.backIcon = backIcon;
        this.searchInput = searchInput;
        this.closeIcon = closeIcon;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Takes a boxed Boolean, so callers may pass null.
     */
    public abstract void setFavorite(Boolean favorite);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
