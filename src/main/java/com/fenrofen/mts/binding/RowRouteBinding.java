/*
 * Binds a Route to a route card: departure and arrival times, duration, walking distance, cost
 * and, when present, the transit name and time. All the work happens in executeBindings, which
 * reads the route field and the dirty bits and shows or hides the transit views depending on
 * whether the name and time are empty. invalidateAll sets bit 0x4, which lies inside the route
 * mask 0x5 and alone selects the font block, so a pass after construction or invalidateAll
 * rewrites texts, visibilities and fonts together. A change to the route field is drawn only by
 * such a pass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.Route;
import com.fenrofen.mts.data.network.model.TransitDescription;
import com.fenrofen.mts.ui.custom.DottedLine;
import com.fenrofen.mts.util.FontUtils;

public class RowRouteBinding extends RowRouteBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views in slots 15 to 33 are found by id; slots 0 to 14 are not in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llRouteInfo, 15);
        sViewsWithIds.put(R.id.rlTransitOne, 16);
        sViewsWithIds.put(R.id.rlTransitOneInner, 17);
        sViewsWithIds.put(R.id.ivTransitOne, 18);
        sViewsWithIds.put(R.id.dotsEndOne, 19);
        sViewsWithIds.put(R.id.rlTransitTwo, 20);
        sViewsWithIds.put(R.id.rlTransitTwoInner, 21);
        sViewsWithIds.put(R.id.dotsFrontTwo, 22);
        sViewsWithIds.put(R.id.ivTransitTwo, 23);
        sViewsWithIds.put(R.id.dotsEndTwo, 24);
        sViewsWithIds.put(R.id.rlTransitThree, 25);
        sViewsWithIds.put(R.id.rlTransitThreeInner, 26);
        sViewsWithIds.put(R.id.dotsFrontThree, 27);
        sViewsWithIds.put(R.id.ivTransitThree, 28);
        sViewsWithIds.put(R.id.dotsEndThree, 29);
        sViewsWithIds.put(R.id.rlTimeInfo, 30);
        sViewsWithIds.put(R.id.llTravelDetails, 31);
        sViewsWithIds.put(R.id.ivArrow, 32);
        sViewsWithIds.put(R.id.llAlerts, 33);
    }

    /**
     * Starts with every bit set, so a bind is pending from the outset; the constructor's
     * invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    private final CardView cardView;

    private final AppCompatTextView leadingTimeText;
    private final AppCompatTextView transitTimeText;
    private final AppCompatTextView transitNameText;
    private final AppCompatTextView departureTimeText;
    private final AppCompatTextView arrivalTimeText;
    private final AppCompatTextView durationLabelText;
    private final AppCompatTextView durationText;
    private final AppCompatTextView walkingText;
    private final AppCompatTextView costText;

    public RowRouteBinding(DataBindingComponent bindingComponent, View root) {
        // 34 slots, one past 33, the highest index in the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private RowRouteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks the slot for the matching RowRouteBaseBinding parameter; the info texts
        // come from slots 14, 1, 3 and 2, in that order.
        super(bindingComponent, root, 0
                , (DottedLine) bindings[19]
                , (DottedLine) bindings[29]
                , (DottedLine) bindings[24]
                , (DottedLine) bindings[27]
                , (DottedLine) bindings[22]
                , (AppCompatImageView) bindings[32]
                , (AppCompatImageView) bindings[18]
                , (AppCompatImageView) bindings[28]
                , (AppCompatImageView) bindings[23]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[31]
                , (RelativeLayout) bindings[30]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[21]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
        );

        // rootLayout is slot 10, a different view from the card in slot 0.
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);

        this.leadingTimeText = (AppCompatTextView) bindings[11];
        this.leadingTimeText.setTag(null);

        this.transitTimeText = (AppCompatTextView) bindings[12];
        this.transitTimeText.setTag(null);

        this.transitNameText = (AppCompatTextView) bindings[13];
        this.transitNameText.setTag(null);

        this.departureTimeText = (AppCompatTextView) bindings[4];
        this.departureTimeText.setTag(null);

        this.arrivalTimeText = (AppCompatTextView) bindings[5];
        this.arrivalTimeText.setTag(null);

        this.durationLabelText = (AppCompatTextView) bindings[6];
        this.durationLabelText.setTag(null);

        this.durationText = (AppCompatTextView) bindings[7];
        this.durationText.setTag(null);

        this.walkingText = (AppCompatTextView) bindings[8];
        this.walkingText.setTag(null);

        this.costText = (AppCompatTextView) bindings[9];
        this.costText.setTag(null);

        this.infoTextOne.setTag(null);
        this.infoTextTwo.setTag(null);
        this.infoTextThree.setTag(null);
        this.infoTextFour.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Requests a pass that applies everything, including fonts, which no other bit triggers.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears under the lock, so bits set during the pass are kept for the next
            // one.
            mDirtyFlags = 0;
        }
        Route route = this.route;
        TransitDescription transitDescription = null;
        java.lang.String formattedArrivalTime = null;
        java.lang.String totalDuration = null;
        java.lang.String formatedDepartureTime = null;
        java.lang.String totalCost = null;
        java.lang.String totalWalkingDistance = null;
        java.lang.String transitName = null;
        java.lang.String transitTime = null;
        java.lang.String transitNameTextValue = null;
        java.lang.String walkingTextValue = null;
        boolean hasTransitName = false;
        boolean hasTransitTime = false;
        int transitNameVisibility = 0;
        int transitTimeVisibility = 0;
        // The defaults null, false and 0 (View.VISIBLE) are the values used when the route or its
        // transit description is absent.
        int rootLayoutVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {


            // With a null route, every value stays null, so all texts receive null, both transit
            // flags end up false and rootLayout is hidden.
            if (route != null) {
                // read route.transitDescription
                transitDescription = route.getTransitDescription();
                // read route.formattedArrivalTime
                formattedArrivalTime = route.getFormattedArrivalTime();
                // read route.totalDuration
                totalDuration = route.getTotalDuration();
                // read route.formatedDepartureTime
                formatedDepartureTime = route.getFormatedDepartureTime();
                // read route.totalCost
                totalCost = route.getTotalCost();
                // read route.totalWalkingDistance
                totalWalkingDistance = route.getTotalWalkingDistance();
            }


            // A route without a transit description leaves the name and time null, which are
            // treated the same as empty strings.
            if (transitDescription != null) {
                // read route.transitDescription.name
                transitName = transitDescription.getName();
                // read route.transitDescription.time
                transitTime = transitDescription.getTime();
            }
            // read (route.transitDescription.name) empty
            hasTransitName = !TextUtils.isEmpty(transitName);
            // The R.string.from_with_space format receives transitName as its argument; the result
            // is set whether or not the name is shown.
            transitNameTextValue = transitNameText.getResources().getString(R.string.from_with_space, transitName);
            // read (route.transitDescription.time) empty
            hasTransitTime = !TextUtils.isEmpty(transitTime);
            // Example: "0.8 km" gives "0.8 km " followed by the total_walk string; a null distance
            // gives a null text rather than the label alone.
            walkingTextValue = (totalWalkingDistance == null) ? null : (totalWalkingDistance) + (" ") + (walkingText.getResources().getString(R.string.total_walk));
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasTransitName) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasTransitTime) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            // A missing name or time uses GONE, so the hidden views take no space.
            transitNameVisibility = (hasTransitName) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            transitTimeVisibility = (hasTransitTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // From here on, hasTransitName means that a name or a time is present. Example: an empty
        // name with time "8:05" hides the name text, shows both time views and keeps rootLayout
        // visible; if both are empty, rootLayout is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            // the transit block is shown when either the name or the time is present
            if (hasTransitTime) {
                hasTransitName = true;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasTransitName) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Otherwise rootLayoutVisibility stays 0, which is View.VISIBLE.
            if (!hasTransitName) {
                rootLayoutVisibility = android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Every route-driven view is written in this one block, so texts and visibilities from
            // the same Route appear together.
            this.rootLayout.setVisibility(rootLayoutVisibility);
            // leadingTimeText shares transitTimeText's visibility, so the pair appears and
            // disappears together.
            this.leadingTimeText.setVisibility(transitTimeVisibility);
            this.transitTimeText.setVisibility(transitTimeVisibility);
            TextViewBindingAdapter.setText(this.transitTimeText, transitTime);
            this.transitNameText.setVisibility(transitNameVisibility);
            TextViewBindingAdapter.setText(this.transitNameText, transitNameTextValue);
            TextViewBindingAdapter.setText(this.departureTimeText, formatedDepartureTime);
            TextViewBindingAdapter.setText(this.arrivalTimeText, formattedArrivalTime);
            TextViewBindingAdapter.setText(this.durationText, totalDuration);
            TextViewBindingAdapter.setText(this.walkingText, walkingTextValue);
            TextViewBindingAdapter.setText(this.costText, totalCost);
        }
        // Fonts are set only when the full-refresh bit 0x4 is present: medium for labels, names
        // and times of day, and bold for transit time, duration and cost.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.leadingTimeText, this.leadingTimeText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.transitTimeText, this.transitTimeText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.transitNameText, this.transitNameText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.departureTimeText, this.departureTimeText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.arrivalTimeText, this.arrivalTimeText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.durationLabelText, this.durationLabelText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.durationText, this.durationText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.walkingText, this.walkingText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.costText, this.costText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.infoTextOne, this.infoTextOne.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.infoTextTwo, this.infoTextTwo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.infoTextThree, this.infoTextThree.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.infoTextFour, this.infoTextFour.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; false tells the caller it was not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so a field change never triggers a rebind.
        return false;
    }
}
