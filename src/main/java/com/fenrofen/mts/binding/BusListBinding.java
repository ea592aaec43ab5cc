/*
 * Holds final references to eight views of one layout, among them a RecyclerView, a ProgressBar
 * and an AppCompatEditText, plus the click listener shared with BusListBindingImpl. The subclass
 * constructor passes the views in. Its setClickListener stores the listener in the protected field
 * and schedules a rebind that attaches it to the clickable views.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class BusListBinding extends ViewDataBinding {

    public final RelativeLayout backButton;
    public final AppCompatEditText searchInput;
    /**
     * Written by setClickListener in the subclass and read during its binding pass; null until
     * set.
     */
    protected View.OnClickListener clickListener;
    public final AppCompatImageView searchButton;
    public final AppCompatImageView filterButton;
    public final ProgressBar progressBar;
    public final LinearLayout toolBar;
    public final RecyclerView busList;
    public final RelativeLayout contentLayout;

    protected BusListBinding(DataBindingComponent _bindingComponent, View _root,
                             int _localFieldCount, RelativeLayout backButton, LinearLayout toolBar,
                             RelativeLayout contentLayout, ProgressBar progressBar, RecyclerView busList,
                             AppCompatImageView searchButton, AppCompatEditText searchInput,
                             AppCompatImageView filterButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.toolBar = toolBar;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.busList = busList;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.filterButton = filterButton;
    }

    /**
     * Implementations must store the listener and mark it dirty so the next binding pass
     * reattaches it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the last listener set, or null before any call.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
