/*
 * Declares the view references and the click handler variable for a reasons screen bound with
 * Android data binding, leaving setClickHandler to ReasonsBinding. The constructor initialises
 * ViewDataBinding with the binding component, root and observed-field count. It then stores the
 * views in the order its parameters list them.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class ReasonsBaseBinding extends ViewDataBinding {
    public final AppCompatButton cancelButton;
    public final AppCompatButton confirmButton;
    public final AppCompatImageView iconView;
    /**
     * Written by the subclass's setClickHandler and exposed unchanged by getClickHandler.
     */
    protected View.OnClickListener clickHandler;
    public final LinearLayout bottomButtonsLayout;
    public final LinearLayout toolbarLayout;
    public final RelativeLayout headerLayout;
    public final RelativeLayout contentLayout;
    public final RecyclerView reasonsList;
    public final AppCompatTextView titleView;

    /**
     * The parameter order, not the field order, decides which view lands in which field, so
     * callers must keep to it.
     */
    protected ReasonsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppCompatButton cancelButton, AppCompatButton confirmButton, AppCompatImageView iconView,
            LinearLayout bottomButtonsLayout, LinearLayout toolbarLayout,
            RelativeLayout headerLayout, RelativeLayout contentLayout,
            RecyclerView reasonsList, AppCompatTextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.iconView = iconView;
        this.bottomButtonsLayout = bottomButtonsLayout;
        this.toolbarLayout = toolbarLayout;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.reasonsList = reasonsList;
        this.titleView = titleView;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /**
     * Returns whatever setClickHandler last stored, or null before the first call.
     */
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
