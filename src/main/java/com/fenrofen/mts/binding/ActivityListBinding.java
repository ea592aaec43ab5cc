/*
 * Declares the abstract binding for a list screen layout: six view references fixed at
 * construction and one click-listener variable. A concrete subclass passes the views in through
 * the constructor and implements setClickListener. getClickListener returns the protected field,
 * so it returns only what that setter stores.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

public abstract class ActivityListBinding extends ViewDataBinding {

    /**
     * the one and only variable
     */
    protected OnClickListener clickListener;

    /**
     * the views binding to
     */
    public final AppCompatTextView primaryText;
    /**
     * Each view field is final and assigned once in the constructor, from views the subclass has
     * already mapped.
     */
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView tertiaryText;
    public final AppCompatImageView iconView;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;

    /**
     * constructor
     */
    protected ActivityListBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount, final AppCompatTextView primaryText,
                               final AppCompatTextView secondaryText, final AppCompatTextView tertiaryText, final AppCompatImageView iconView,
                               final RelativeLayout rootLayout, final RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.iconView = iconView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * setter for clickListener
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);

    /**
     * Returns the last stored listener, or null if nothing has been stored; this class never
     * writes the field itself.
     */
    public OnClickListener getClickListener() {
        return clickListener;
    }
}
