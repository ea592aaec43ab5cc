/*
 * Abstract data-binding base for a products screen. It exposes six layout views as public final
 * fields and keeps five bindable variables: four Boolean switches and a click listener. A concrete
 * subclass passes the views in through the constructor and implements the abstract setters. The
 * getters only read the protected fields back, so callers see whatever a setter last stored.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class BaseProductsBinding extends ViewDataBinding {
    public final RelativeLayout compassLayout;
    public final FrameLayout productsFrame;
    public final RelativeLayout productsLayout;
    public final RelativeLayout purchaseLayout;
    public final RelativeLayout detailsLayout;
    public final LinearLayout toolbar;
    /**
     * Boxed Booleans, so these switches and their getters stay null until something assigns them,
     * since nothing here sets them; code reading them must allow for null.
     */
    protected Boolean isPremium;
    protected Boolean isTripPlannerSelected;
    protected Boolean showDetails;
    protected Boolean showCompass;
    protected View.OnClickListener clickListener;

    /**
     * localFieldCount is passed straight to ViewDataBinding, and the six views are stored as given
     * with no checks.
     */
    protected BaseProductsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  FrameLayout productsFrame, RelativeLayout productsLayout,
                                  RelativeLayout compassLayout, RelativeLayout purchaseLayout,
                                  RelativeLayout detailsLayout, LinearLayout toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.productsFrame = productsFrame;
        this.productsLayout = productsLayout;
        this.compassLayout = compassLayout;
        this.purchaseLayout = purchaseLayout;
        this.detailsLayout = detailsLayout;
        this.toolbar = toolbar;
    }

    public abstract void setIsPremium(Boolean isPremium);

    public abstract void setIsTripPlannerSelected(Boolean isTripPlannerSelected);

    public abstract void setShowDetails(Boolean showDetails);

    public abstract void setShowCompass(Boolean showCompass);

    public abstract void setOnClickListener(View.OnClickListener clickListener);

    public Boolean getIsPremium() {
        return isPremium;
    }

    public Boolean getShowCompass() {
        return showCompass;
    }

    public Boolean getShowDetails() {
        return showDetails;
    }

    public Boolean getIsTripPlannerSelected() {
        return isTripPlannerSelected;
    }

    /**
     * Returns the listener field as stored; nothing here wraps it or attaches it to any view.
     */
    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }
}
