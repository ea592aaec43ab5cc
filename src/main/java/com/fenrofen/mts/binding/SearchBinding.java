/*
 * Gives search bindings one set of final view fields and value fields. LocationFooterBinding, its
 * subclass here, casts its bindings slots into the constructor's order and implements each setter
 * by storing the value, marking a dirty bit and requesting a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for search layouts. It holds the shared views, which a subclass hands in by parameter
 * order, and declares setters for three variables. Their values sit in protected fields so the
 * subclass's executeBindings() can read them.
 */
public abstract class SearchBinding extends ViewDataBinding {
    public final android.support.v7.widget.AppCompatTextView titleText;
    public final android.support.v7.widget.AppCompatImageView searchIcon;
    public final android.support.v7.widget.AppCompatImageView clearIcon;
    public final android.widget.RelativeLayout searchBar;
    public final android.support.v7.widget.AppCompatImageView backIcon;
    public final android.widget.RelativeLayout resultsBar;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.support.v7.widget.AppCompatEditText searchInput;
    /**
     * Null until the subclass setter runs; LocationFooterBinding reads it in executeBindings() and
     * attaches nothing when it is null.
     */
    protected View.OnClickListener mClickListener;
    /**
     * Boxed, so null is possible; safeUnbox in the subclass reads null as false.
     */
    protected Boolean mSourceVisible;
    protected Boolean mDestinationVisible;

    /**
     * Parameter order must match the order in which subclasses cast their bindings slots, since
     * every view arrives by position.
     */
    protected SearchBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView titleText
        , android.support.v7.widget.AppCompatImageView searchIcon
        , android.support.v7.widget.AppCompatImageView clearIcon
        , android.widget.RelativeLayout searchBar
        , android.support.v7.widget.AppCompatImageView backIcon
        , android.widget.RelativeLayout resultsBar
        , android.widget.ProgressBar progressBar
        , android.support.v7.widget.RecyclerView recyclerView
        , android.support.v7.widget.AppCompatEditText searchInput
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.searchBar = searchBar;
        this.backIcon = backIcon;
        this.resultsBar = resultsBar;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }
    /**
     * In LocationFooterBinding these three setters mark bits 0x1, 0x2 and 0x4 of its mDirtyFlags.
     */
    public abstract void setOnClickListener(View.OnClickListener ClickListener);

    public abstract void setSourceVisible(Boolean SourceVisible);

    public abstract void setDestinationVisible(Boolean DestinationVisible);

}
