/*
 * Base binding for a lane item layout. It keeps the text and image views that a subclass resolves
 * from the layout as public final fields, plus a protected click listener that the subclass reads
 * each time it binds.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LaneItemBase extends ViewDataBinding {


    public final android.support.v7.widget.AppCompatTextView alertRoutesAffectedList;
    public final android.support.v7.widget.AppCompatImageView laneImage;


    /**
     * The subclass reads this during binding. When it is null, the bound text view is left with no
     * click listener.
     */
    protected android.view.View.OnClickListener clickListener;

    protected LaneItemBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatTextView alertRoutesAffectedList
        , android.support.v7.widget.AppCompatImageView laneImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.alertRoutesAffectedList = alertRoutesAffectedList;
        this.laneImage = laneImage;
    }

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }
}
