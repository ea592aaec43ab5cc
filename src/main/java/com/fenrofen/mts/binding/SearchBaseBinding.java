/*
 * Declares the abstract binding for a search toolbar layout. It holds final references to the
 * search, clear and back icons, the toolbar layout and its container, a title label, the search
 * input and a route list. It also holds a click listener and a selected flag, which subclasses set
 * through the two abstract setters and callers read through the getters.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class SearchBaseBinding extends ViewDataBinding {

    public final AppCompatImageView searchIcon;
    public final LinearLayout toolbarLayout;
    public final RelativeLayout toolbarContainer;
    public final AppCompatTextView titleLabel;
    public final RecyclerView routesList;
    public final AppCompatImageView clearIcon;
    public final AppCompatEditText searchInput;
    public final AppCompatImageView backIcon;

    /**
     * Null until setClickListener stores one.
     */
    protected View.OnClickListener clickListener;

    /**
     * Boxed, so it can be null; getSelected returns it unchanged.
     */
    protected Boolean selected;

    /**
     * The parameter llSrcToolBar is stored in toolbarContainer; the rest go to the field of the
     * same role. var goes to ViewDataBinding as its local field count.
     */
    protected SearchBaseBinding(DataBindingComponent dataBindingComponent, View root, int var, AppCompatImageView searchIcon, LinearLayout toolbarLayout, RelativeLayout llSrcToolBar, AppCompatTextView titleLabel, RecyclerView routesList, AppCompatImageView clearIcon, AppCompatEditText searchInput, AppCompatImageView backIcon) {
        super(dataBindingComponent, root, var);
        this.searchIcon = searchIcon;
        this.toolbarLayout = toolbarLayout;
        this.toolbarContainer = llSrcToolBar;
        this.titleLabel = titleLabel;
        this.routesList = routesList;
        this.clearIcon = clearIcon;
        this.searchInput = searchInput;
        this.backIcon = backIcon;
    }

    public abstract void setSelected(Boolean selected);

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the stored listener as is, null included.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public Boolean getSelected() {
        return selected;
    }
}
