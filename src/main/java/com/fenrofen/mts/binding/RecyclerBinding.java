/*
 * Abstract data-binding base for a layout with a title, icon, content layout, RecyclerView and
 * footer. It stores the views as public final fields and leaves the listener setter to a subclass
 * such as HelpBinding.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class RecyclerBinding extends ViewDataBinding {
    // views
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconView;
    public final RelativeLayout contentLayout;
    public final RecyclerView helpList;
    public final AppCompatTextView footerText;
    /**
     * Not assigned here, and there is no getter for it; a subclass writes it in its setter and
     * reads it when binding.
     */
    protected android.view.View.OnClickListener clickListener;

    protected RecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                              AppCompatTextView titleText, AppCompatImageView iconView, RelativeLayout contentLayout,
                              RecyclerView helpList, AppCompatTextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.helpList = helpList;
        this.footerText = footerText;
    }


    public abstract void setOnClickListener(android.view.View.OnClickListener clickListener);

}
