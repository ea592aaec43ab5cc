/*
 * Base binding for a progress layout. It exposes an icon, a progress bar, a title and a subtitle
 * as public final fields, and also holds a nullable visible flag and a click listener. Subclasses
 * implement both setters so that each change is flagged for a rebind. isVisible and
 * getClickListener only return the stored values, and isVisible can return null.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ProgressLayoutBase extends ViewDataBinding {


    public final android.support.v7.widget.AppCompatImageView icon;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.AppCompatTextView titleView;
    public final android.support.v7.widget.AppCompatTextView subtitleView;


    /**
     * This is boxed, so it stays null until it is set. The subclass binds null the same way as
     * false.
     */
    protected Boolean visible;
    protected android.view.View.OnClickListener clickListener;

    protected ProgressLayoutBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView icon
        , android.widget.ProgressBar progressBar
        , android.support.v7.widget.AppCompatTextView titleView
        , android.support.v7.widget.AppCompatTextView subtitleView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    public abstract void setVisible(Boolean visible);
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    public Boolean isVisible() {
        return visible;
    }
}
