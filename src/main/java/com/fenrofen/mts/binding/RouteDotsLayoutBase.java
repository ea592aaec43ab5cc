/*
 * Holds the route dots layout's nine views as public final fields: two DottedLine views, an image,
 * two RelativeLayouts, three text views and a plain View. Each is set once in the constructor, and
 * the subclass supplies them from its mapped slots.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.ui.custom.DottedLine;

public abstract class RouteDotsLayoutBase extends ViewDataBinding {

    public final DottedLine dotsBottom;
    public final DottedLine dotsTop;
    public final AppCompatImageView sourceIcon;
    public final RelativeLayout frontView;
    public final RelativeLayout rootLayout;
    public final AppCompatTextView textTop;
    public final AppCompatTextView textMiddle;
    public final AppCompatTextView textBottom;
    public final View dummyView;


    /**
     * localFieldCount goes straight to ViewDataBinding and counts observable fields;
     * RouteDotsLayout passes 0. The views follow in the parameter order listed, so two same-typed
     * arguments passed in swapped order would still compile.
     */
    protected RouteDotsLayoutBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  DottedLine dotsBottom, DottedLine dotsTop, AppCompatImageView sourceIcon, RelativeLayout frontView, RelativeLayout rootLayout,
                                  AppCompatTextView textTop, AppCompatTextView textMiddle, AppCompatTextView textBottom, View dummyView) {
        super(bindingComponent, root, localFieldCount);
        this.dotsBottom = dotsBottom;
        this.dotsTop = dotsTop;
        this.sourceIcon = sourceIcon;
        this.frontView = frontView;
        this.rootLayout = rootLayout;
        this.textTop = textTop;
        this.textMiddle = textMiddle;
        this.textBottom = textBottom;
        this.dummyView = dummyView;
    }
}
