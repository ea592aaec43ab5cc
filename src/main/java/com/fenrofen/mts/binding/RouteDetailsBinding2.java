/*
 * Binds a Route model and a click listener onto a route details layout of twenty-four located
 * views. Setters store the value, OR a dirty bit into dirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits and updates only what they name. Bit 1 marks a
 * route change, bit 2 a click-handler change and bit 4 a full refresh from invalidateAll. Route
 * texts and visibilities run under mask 5, the icon listener under mask 6, and fonts only under
 * mask 4. Values flow from Route and its TransitDescription into locals and then into the views,
 * so a null route or description leaves those texts null.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.Route;
import com.fenrofen.mts.data.network.model.TransitDescription;
import com.fenrofen.mts.util.FontUtils;

public class RouteDetailsBinding2 extends BaseRouteBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to bindings slots 16 to 23. The slots below 16 are exactly the views whose
     * tags the constructor clears.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.flTopView, 16);
        viewIds.put(R.id.cvBottomSheet, 17);
        viewIds.put(R.id.llBottomSheet, 18);
        viewIds.put(R.id.llTransitList, 19);
        viewIds.put(R.id.rv_list, 20);
        viewIds.put(R.id.rlStartEndTime, 21);
        viewIds.put(R.id.llTravelDetails, 22);
        viewIds.put(R.id.llTransitDetails, 23);
    }

    private final AppCompatTextView routeTimeText;
    private final AppCompatTextView routeNameText;
    private final AppCompatTextView fromStopText;
    private final AppCompatTextView startTimeText;
    private final AppCompatTextView endTimeText;
    private final AppCompatTextView stopCountText;
    private final AppCompatTextView durationLabelText;
    private final AppCompatTextView costLabelText;
    private final AppCompatTextView walkLabelText;
    private DelegatingClickListener callback;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 4.
     */
    private long dirtyFlags = -1;

    public RouteDetailsBinding2(DataBindingComponent component, View view) {
        // mapBindings fills a 24-slot array, one slot per located view, which the private
        // constructor then casts by index.
        this(component, view, mapBindings(component, view, 24, includes, viewIds));
    }

    private RouteDetailsBinding2(DataBindingComponent component, View view, Object[] bindings) {
        // Position alone decides the field. For example, slot 17, mapped from R.id.cvBottomSheet,
        // becomes routeCard, and slot 16 from R.id.flTopView becomes overlayFrame. Reordering
        // these casts would re-point base fields with no compile error.
        super(component, view, 0, (CoordinatorLayout) bindings[0],
                (CardView) bindings[17], (FrameLayout) bindings[16],
                (AppCompatImageView) bindings[1], (LinearLayout) bindings[18],
                (LinearLayout) bindings[23], (LinearLayout) bindings[19],
                (LinearLayout) bindings[22], (RelativeLayout) bindings[21],
                (RecyclerView) bindings[20],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[3],
                (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[13]);

        this.coordinatorLayout.setTag((Object) null);
        this.iconImage.setTag((Object) null);
        // These nine text views are private to this binding and get fonts, visibility or text only
        // from executeBindings.
        this.routeTimeText = (AppCompatTextView) bindings[10];
        this.routeTimeText.setTag((Object) null);
        this.routeNameText = (AppCompatTextView) bindings[11];
        this.routeNameText.setTag((Object) null);
        this.fromStopText = (AppCompatTextView) bindings[12];
        this.fromStopText.setTag((Object) null);
        this.startTimeText = (AppCompatTextView) bindings[4];
        this.startTimeText.setTag((Object) null);
        this.endTimeText = (AppCompatTextView) bindings[5];
        this.endTimeText.setTag((Object) null);
        this.stopCountText = (AppCompatTextView) bindings[6];
        this.stopCountText.setTag((Object) null);
        this.durationLabelText = (AppCompatTextView) bindings[7];
        this.durationLabelText.setTag((Object) null);
        this.costLabelText = (AppCompatTextView) bindings[8];
        this.costLabelText.setTag((Object) null);
        this.walkLabelText = (AppCompatTextView) bindings[9];
        this.walkLabelText.setTag((Object) null);
        this.costText.setTag((Object) null);
        this.durationText.setTag((Object) null);
        this.walkingText.setTag((Object) null);
        this.arrivalText.setTag((Object) null);
        this.departureText.setTag((Object) null);
        // Links the binding to its root view, then schedules the first full pass.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 alone is enough, because masks 5 and 6 both include bit 4, so a full
            // refresh also rebinds the route data and the listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setRoute(Route route) {
        // The field is written before the bit, so any pass that sees bit 1 reads this route.
        this.route = route;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports property id 27 for the route, then schedules a pass.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Reports id 5, the click-handler id shared with the other bindings here.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits atomically. Changes that arrive during the pass set new bits
        // and schedule another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Locals default to null or VISIBLE. A local is written to a view only under the same mask
        // that computes it, so defaults from skipped branches are never applied.
        String routeTimeTextyResourcesGetStringRobotoMedium = null;
        String totalDuration = null;
        Route route = this.route;
        String routeNameTextyResourcesGetStringRobotoBold = null;
        String formattedArrivalTime = null;
        String totalWalkingDistance = null;
        String fromStopTextyResourcesGetStringRobotoMedium = null;
        String startTimeTextyResourcesGetStringRobotoMedium = null;
        String endTimeTextyResourcesGetStringRobotoBold = null;
        String stopCountTextyResourcesGetStringRobotoMedium = null;
        String durationLabelTextyResourcesGetStringRobotoMedium = null;
        String costLabelTextyResourcesGetStringRobotoMedium = null;
        String walkLabelTextyResourcesGetStringRobotoBold = null;
        String formatedDepartureTime = null;
        String totalCost = null;
        String costLabel = null;
        TransitDescription transitDescription = null;
        String transitName = null;
        String transitTime = null;
        int transitNameVisibility = View.VISIBLE;
        int transitTimeVisibility = View.VISIBLE;
        String fromStopLabel = null;
        String costTextyResourcesGetStringRobotoMedium = null;
        String durationTextyResourcesGetStringRobotoMedium = null;
        String walkingTextyResourcesGetStringRobotoRegular = null;
        String arrivalTextyResourcesGetStringRobotoMedium = null;
        String departureTextyResourcesGetStringRobotoBold = null;
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        DelegatingClickListener clickHandlerAndroidViewViewOnClickListenerNull = null;
        if ((dirtyFlags & 0x5L) != 0) {
            // A null route leaves the description and every route string null, and those nulls are
            // passed on to the views.
            if (route != null) {
                transitDescription = route.getTransitDescription();
                totalDuration = route.getTotalDuration();
                formattedArrivalTime = route.getFormattedArrivalTime();
                formatedDepartureTime = route.getFormatedDepartureTime();
                totalWalkingDistance = route.getTotalWalkingDistance();
                totalCost = route.getTotalCost();
            }
            // The description is only read from a non-null route, so this null check also covers a
            // missing route.
            if (transitDescription != null) {
                transitName = transitDescription.getName();
                transitTime = transitDescription.getTime();
            }
            // Java string concatenation turns a null cost into the word null, so a missing route
            // yields "Cost null", while a cost of "2.50" gives "Cost 2.50".
            costLabel = "Cost " + totalCost;
            // transitName, possibly null, is passed as the format argument of the from_with_space
            // string resource.
            fromStopLabel = this.fromStopText.getResources().getString(R.string.from_with_space, transitName);
            // TextUtils.isEmpty is true for both null and zero length, so a missing description
            // hides the same views as an empty name or time.
            boolean isEmptyTransitName = TextUtils.isEmpty(transitName);
            boolean isEmptyTransitTime = TextUtils.isEmpty(transitTime);
            boolean isTransitNameVisible = !isEmptyTransitName;
            boolean isTransitTimeValid = !isEmptyTransitTime;

            if ((dirtyFlags & 0x5L) != 0) {
                if (isTransitNameVisible) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if ((dirtyFlags & 0x5L) != 0) {
                if (isTransitTimeValid) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // Example: a name of "Central" with an empty time gives name VISIBLE and time GONE, so
            // fromStopText shows while routeTimeText and routeNameText are hidden.
            transitNameVisibility = isTransitNameVisible ? View.VISIBLE : View.GONE;
            transitTimeVisibility = isTransitTimeValid ? View.VISIBLE : View.GONE;
        }
        // The listener is wrapped only on a click change or a full refresh. A null handler leaves
        // the wrapper variable null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (clickHandler != null) {
                // One wrapper is created lazily and reused across passes. Only the listener it
                // forwards to changes.
                if (callback == null) {
                    callback = new DelegatingClickListener();
                }
                clickHandlerAndroidViewViewOnClickListenerNull = callback.withListener(clickHandler);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // This is set even when the value is null, so removing the handler also clears
            // iconImage's click listener.
            this.iconImage.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
        }
        // Font names come from string resources and are looked up only on a full refresh, never on
        // a route or click change alone.
        if ((dirtyFlags & 0x4L) != 0) {
            routeTimeTextyResourcesGetStringRobotoMedium = this.routeTimeText.getResources().getString(R.string.roboto_medium);
            routeNameTextyResourcesGetStringRobotoBold = this.routeNameText.getResources().getString(R.string.roboto_bold);
            fromStopTextyResourcesGetStringRobotoMedium = this.fromStopText.getResources().getString(R.string.roboto_medium);
            startTimeTextyResourcesGetStringRobotoMedium = this.startTimeText.getResources().getString(R.string.roboto_medium);
            endTimeTextyResourcesGetStringRobotoBold = this.endTimeText.getResources().getString(R.string.roboto_bold);
            stopCountTextyResourcesGetStringRobotoMedium = this.stopCountText.getResources().getString(R.string.roboto_medium);
            durationLabelTextyResourcesGetStringRobotoMedium = this.durationLabelText.getResources().getString(R.string.roboto_medium);
            costLabelTextyResourcesGetStringRobotoMedium = this.costLabelText.getResources().getString(R.string.roboto_medium);
            walkLabelTextyResourcesGetStringRobotoBold = this.walkLabelText.getResources().getString(R.string.roboto_bold);
            costTextyResourcesGetStringRobotoMedium = this.costText.getResources().getString(R.string.roboto_medium);
            durationTextyResourcesGetStringRobotoMedium = this.durationText.getResources().getString(R.string.roboto_medium);
            walkingTextyResourcesGetStringRobotoRegular = this.walkingText.getResources().getString(R.string.roboto_regular);
            arrivalTextyResourcesGetStringRobotoMedium = this.arrivalText.getResources().getString(R.string.roboto_medium);
            departureTextyResourcesGetStringRobotoBold = this.departureText.getResources().getString(R.string.roboto_bold);
        }
        // Fonts are applied under the same bit that loaded the names, so FontUtils never receives
        // the null defaults.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.routeTimeText,
                    routeTimeTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.routeNameText,
                    routeNameTextyResourcesGetStringRobotoBold);
            FontUtils.setFont(this.fromStopText,
                    fromStopTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.startTimeText, startTimeTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.endTimeText,
                    endTimeTextyResourcesGetStringRobotoBold);
            FontUtils.setFont(this.stopCountText, stopCountTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.durationLabelText, durationLabelTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.costLabelText, costLabelTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.walkLabelText, walkLabelTextyResourcesGetStringRobotoBold);
            FontUtils.setFont(this.costText, costTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.durationText, durationTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.walkingText, walkingTextyResourcesGetStringRobotoRegular);
            FontUtils.setFont(this.arrivalText, arrivalTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.departureText, departureTextyResourcesGetStringRobotoBold);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both the time and name views take the time visibility, and the name view's text is
            // also the transit time.
            this.routeTimeText.setVisibility(transitTimeVisibility);
            this.routeNameText.setVisibility(transitTimeVisibility);

            TextViewBindingAdapter.setText(this.routeNameText, transitTime);
            this.fromStopText.setVisibility(transitNameVisibility);
            TextViewBindingAdapter.setText(this.fromStopText, fromStopLabel);
            // Text targets by field: endTimeText gets the total duration, durationLabelText the
            // walking distance, walkLabelText and departureText the total cost, costText the cost
            // label, durationText the arrival time, and arrivalText the departure time.
            TextViewBindingAdapter.setText(this.endTimeText, totalDuration);
            TextViewBindingAdapter.setText(this.durationLabelText, totalWalkingDistance);
            TextViewBindingAdapter.setText(this.walkLabelText, totalCost);
            TextViewBindingAdapter.setText(this.costText, costLabel);
            TextViewBindingAdapter.setText(this.durationText, formattedArrivalTime);
            TextViewBindingAdapter.setText(this.arrivalText, formatedDepartureTime);
            TextViewBindingAdapter.setText(this.departureText, totalCost);
        }
    }

        /**
         * withListener returns null for a null target, so setOnClickListener(null) clears the
         * view. onClick forwards the clicked view unchanged to the stored listener.
         */
        public static class DelegatingClickListener implements android.view.View.OnClickListener {
            private android.view.View.OnClickListener listener;

            public DelegatingClickListener withListener(android.view.View.OnClickListener listener) {
                this.listener = listener;
                return (listener == null) ? null : this;
            }

            @Override
            public void onClick(android.view.View view) {
                this.listener.onClick(view);
            }
        }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
