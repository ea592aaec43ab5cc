/*
 * Base for a route row layout holding four text views, a DottedLine, two image views and two
 * LinearLayout rows, plus a click listener field for subclasses. The constructor only stores the
 * views a subclass looked up. Dirty flags, fonts and the listener wrapper live in the subclass.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class DottedRouteBinding extends ViewDataBinding {
    // views
    public final android.support.v7.widget.AppCompatTextView timeText;
    public final android.support.v7.widget.AppCompatTextView titleText;
    public final android.support.v7.widget.AppCompatTextView subtitleText;
    public final android.support.v7.widget.AppCompatTextView valueText;
    public final com.fenrofen.mts.ui.custom.DottedLine dottedLine;
    public final android.support.v7.widget.AppCompatImageView startIcon;
    public final android.support.v7.widget.AppCompatImageView endIcon;
    public final android.widget.LinearLayout startRow;
    public final android.widget.LinearLayout endRow;
    // variables
    protected View.OnClickListener clickHandler;


    protected DottedRouteBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView timeText
        , android.support.v7.widget.AppCompatTextView titleText
        , android.support.v7.widget.AppCompatTextView subtitleText
        , android.support.v7.widget.AppCompatTextView valueText
        , com.fenrofen.mts.ui.custom.DottedLine dottedLine
        , android.support.v7.widget.AppCompatImageView startIcon
        , android.support.v7.widget.AppCompatImageView endIcon
        , android.widget.LinearLayout startRow
        , android.widget.LinearLayout endRow
        ) {
        // The base ViewDataBinding is set up first, then each view is kept as a public final field
        // so callers can reach it directly.
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.dottedLine = dottedLine;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.startRow = startRow;
        this.endRow = endRow;
    }
}
