/*
 * Declares the abstract binding for the legend toolbar layout. It holds final references to the
 * toolbar, containers, line images and labels, which a subclass constructor hands in once. It also
 * holds a click listener that the subclass's setClickListener stores and applies to the views when
 * it binds.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Subclasses must pass every view already resolved from the inflated layout. The fields are final,
 * so they cannot be replaced after construction.
 */
public abstract class LegendBaseBinding extends ViewDataBinding {
    public final FrameLayout toolbarLayout;
    public final RelativeLayout rootContainer;
    public final AppCompatImageView blueLine;
    public final AppCompatImageView greenLine;
    public final AppCompatImageView orangeLine;
    public final RelativeLayout blueContainer;
    public final RelativeLayout orangeContainer;
    public final RelativeLayout greenContainer;
    public final RelativeLayout legendContainer;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelTwo;
    public final AppCompatTextView labelThree;

    /**
     * Protected and unset until setClickListener runs. In LegendToolbarBinding a null value here
     * leaves the listening views with no listener after the next bind.
     */
    protected View.OnClickListener clickListener;

    /**
     * var is forwarded unchanged to ViewDataBinding as its local field count; LegendToolbarBinding
     * passes 0.
     */
    protected LegendBaseBinding(DataBindingComponent dataBindingComponent, View root, int var, FrameLayout toolbarLayout, RelativeLayout rootContainer, AppCompatImageView blueLine, AppCompatImageView greenLine, AppCompatImageView orangeLine, RelativeLayout blueContainer, RelativeLayout orangeContainer, RelativeLayout greenContainer, RelativeLayout legendContainer, AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree) {
        super(dataBindingComponent, root, var);
        this.toolbarLayout = toolbarLayout;
        this.rootContainer = rootContainer;
        this.blueLine = blueLine;
        this.greenLine = greenLine;
        this.orangeLine = orangeLine;
        this.blueContainer = blueContainer;
        this.orangeContainer = orangeContainer;
        this.greenContainer = greenContainer;
        this.legendContainer = legendContainer;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind so that it reaches
     * the views.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
