/*
 * Abstract data-binding base for a toolbar with a title, subtitle, icon and content layout. The
 * views are public final fields, and a subclass implements the listener setter and keeps the
 * listener in the protected field.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconView;
    public final RelativeLayout contentLayout;
    protected View.OnClickListener clickListener;

    /**
     * The subtitle view is passed last but stored like the others, with no checks on any view.
     */
    protected ToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                             AppCompatTextView titleText, AppCompatImageView iconView, RelativeLayout contentLayout,
                             AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;

    }

    public abstract void setOnClickListener(View.OnClickListener clickListener);
}
