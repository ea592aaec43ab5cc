/*
 * Base binding for a title layout. It exposes the title, subtitle and footer text views as public
 * final fields and holds a click listener. Subclasses implement setClickListener so that a new
 * listener triggers a rebind. There is no getter, so the listener is read only by subclasses.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TitleTextBase extends ViewDataBinding {


    public final android.support.v7.widget.AppCompatTextView titleView;
    public final android.support.v7.widget.AppCompatTextView subtitleView;
    public final android.support.v7.widget.AppCompatTextView footerView;


    protected android.view.View.OnClickListener clickListener;

    protected TitleTextBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView titleView
        , android.support.v7.widget.AppCompatTextView subtitleView
        , android.support.v7.widget.AppCompatTextView footerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
}
