/*
 * Defines the abstract binding for a route screen: fifteen views exposed as public final fields,
 * plus two binding variables, a click listener and a Route model. The one subclass shown,
 * RouteDetailsBinding2, fills the view fields from its mapped bindings array. It implements both
 * setters by storing the value, marking a dirty bit and requesting a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.data.network.model.Route;

public abstract class BaseRouteBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final CardView routeCard;
    public final FrameLayout overlayFrame;
    public final AppCompatImageView iconImage;
    public final LinearLayout headerLayout;
    public final LinearLayout detailsLayout;
    public final LinearLayout transitLayout;
    public final LinearLayout footerLayout;
    public final RelativeLayout timeLayout;
    public final RecyclerView transitList;
    public final AppCompatTextView costText;
    public final AppCompatTextView durationText;
    public final AppCompatTextView walkingText;
    public final AppCompatTextView arrivalText;
    public final AppCompatTextView departureText;

    protected View.OnClickListener clickHandler;
    /**
     * The current route model, null until setRoute runs. RouteDetailsBinding2 checks it for null
     * before reading any route data.
     */
    protected Route route;


    /**
     * Arguments are matched purely by position, so a subclass must pass its bindings slots in
     * exactly this parameter order. Swapping two LinearLayout or text view arguments would still
     * compile but re-point the fields.
     */
    protected BaseRouteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               CoordinatorLayout coordinatorLayout, CardView routeCard, FrameLayout overlayFrame,
                               AppCompatImageView iconImage, LinearLayout headerLayout, LinearLayout detailsLayout,
                               LinearLayout transitLayout, LinearLayout footerLayout, RelativeLayout timeLayout,
                               RecyclerView transitList, AppCompatTextView costText, AppCompatTextView durationText,
                               AppCompatTextView walkingText, AppCompatTextView arrivalText, AppCompatTextView departureText) {
        super(bindingComponent, root, localFieldCount);

        this.coordinatorLayout = coordinatorLayout;
        this.routeCard = routeCard;
        this.overlayFrame = overlayFrame;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.detailsLayout = detailsLayout;
        this.transitLayout = transitLayout;
        this.footerLayout = footerLayout;
        this.timeLayout = timeLayout;
        this.transitList = transitList;
        this.costText = costText;
        this.durationText = durationText;
        this.walkingText = walkingText;
        this.arrivalText = arrivalText;
        this.departureText = departureText;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /**
     * getRoute returns only what an implementation stored in the protected route field. The setter
     * itself decides when the views are refreshed.
     */
    public abstract void setRoute(Route route);

    /**
     * Plain accessors with no side effects. Reading a value does not schedule a rebind.
     */
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public Route getRoute() {
        return route;
    }
}
