/*
 * Holds the view references and the visibility, click and touch variables for a list screen bound
 * with Android data binding. ListBinding supplies the setters and the logic that applies these
 * values to the views. The constructor passes the binding component, root and observed-field count
 * up to ViewDataBinding and keeps each located view.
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

public abstract class ListBaseBinding extends ViewDataBinding {
    public final AppCompatTextView titleView;
    public final AppCompatImageView iconView;
    public final AppCompatTextView subtitleView;
    public final AppCompatImageView actionIcon;
    protected Boolean visible;
    protected View.OnClickListener clickHandler;
    public final RelativeLayout headerLayout;
    public final LinearLayout bottomLayout;
    /**
     * This class gives it no setter; ListBinding reads it during a rebind and attaches it to
     * itemsList.
     */
    protected View.OnTouchListener touchHandler;
    public final RecyclerView itemsList;
    public final AppCompatTextView footerText;

    protected ListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppCompatTextView titleView, AppCompatImageView iconView, AppCompatTextView subtitleView,
            AppCompatImageView actionIcon, RelativeLayout headerLayout,
            LinearLayout bottomLayout, RecyclerView itemsList,
            AppCompatTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.actionIcon = actionIcon;
        this.headerLayout = headerLayout;
        this.bottomLayout = bottomLayout;
        this.itemsList = itemsList;
        this.footerText = footerText;
    }

    public abstract void setVisible(Boolean visible);

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /**
     * Returns the stored value unchanged, so it stays null until setVisible stores one.
     */
    public Boolean isVisible() {
        return visible;
    }
}
