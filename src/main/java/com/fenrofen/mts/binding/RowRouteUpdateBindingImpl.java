/*
 * Binds a Route to an updated-route card: duration, walking distance, cost, and a "from" line and
 * time taken from the route's transit description. setRoute stores the route, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x4. executeBindings takes and clears the bits and,
 * under mask 0x5, rewrites texts and visibilities. Fonts for all ten text views, including the
 * ones with no bound text, are applied only under 0x4.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.Route;
import com.fenrofen.mts.data.network.model.TransitDescription;
import com.fenrofen.mts.util.FontUtils;

public class RowRouteUpdateBindingImpl extends RowRouteUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 12 to 17, among them the list and the alert views, are found by id; slots 0 to 11 are
     * not in this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_list, 12);
        sViewsWithIds.put(R.id.rlTravelDetails, 13);
        sViewsWithIds.put(R.id.llTravelDetails, 14);
        sViewsWithIds.put(R.id.ivArrow, 15);
        sViewsWithIds.put(R.id.lineAlert, 16);
        sViewsWithIds.put(R.id.llAlerts, 17);
    }

    /**
     * Every bit is set at the start, so a bind is pending; the constructor's invalidateAll narrows
     * it to 0x4.
     */
    private long mDirtyFlags = -1L;

    private final CardView cardView;

    private final AppCompatTextView titleText;
    private final AppCompatTextView fromText;
    private final AppCompatTextView durationText;
    private final AppCompatTextView transferText;
    private final AppCompatTextView walkingText;
    private final AppCompatTextView walkingLabelText;
    private final AppCompatTextView costText;
    private final AppCompatTextView timeLabelText;
    private final AppCompatTextView timeText;

    public RowRouteUpdateBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private RowRouteUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // llContent comes from slot 7 and footerText from slot 11; the order of the casts must
        // follow the RowRouteUpdateBinding parameter list.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[15]
                , (View) bindings[16]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[14]
                , (RelativeLayout) bindings[13]
                , (RecyclerView) bindings[12]
                , (AppCompatTextView) bindings[11]
        );

        this.llContent.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);

        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);

        this.fromText = (AppCompatTextView) bindings[10];
        this.fromText.setTag(null);

        this.durationText = (AppCompatTextView) bindings[2];
        this.durationText.setTag(null);

        this.transferText = (AppCompatTextView) bindings[3];
        this.transferText.setTag(null);

        this.walkingText = (AppCompatTextView) bindings[4];
        this.walkingText.setTag(null);

        this.walkingLabelText = (AppCompatTextView) bindings[5];
        this.walkingLabelText.setTag(null);

        this.costText = (AppCompatTextView) bindings[6];
        this.costText.setTag(null);

        this.timeLabelText = (AppCompatTextView) bindings[8];
        this.timeLabelText.setTag(null);

        this.timeText = (AppCompatTextView) bindings[9];
        this.timeText.setTag(null);

        this.footerText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside mask 0x5 and alone selects the font block, so a full refresh redoes
            // everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setRoute(Route route) {
        this.route = route;
        synchronized (this) {
            // ORed in so a pending full refresh is kept; with 0x4 already pending, the flags
            // become 0x5.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setRoute that arrives mid-pass triggers
            // another pass.
            mDirtyFlags = 0;
        }
        Route route = this.route;
        TransitDescription transitDescription = null;
        java.lang.String totalDuration = null;
        java.lang.String totalCost = null;
        java.lang.String totalWalkingDistance = null;
        java.lang.String transitName = null;
        java.lang.String transitTime = null;
        java.lang.String fromTextValue = null;
        boolean hasTransitName = false;
        boolean hasTransitTime = false;
        int fromTextVisibility = 0;
        int transitTimeVisibility = 0;
        // The defaults null, false and 0 (View.VISIBLE) stand for an absent route or transit
        // description.
        int contentVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {


            // A null route or transit description leaves every value null, so all bound texts
            // receive null and llContent is hidden.
            if (route != null) {
                // read route.transitDescription
                transitDescription = route.getTransitDescription();
                // read route.totalDuration
                totalDuration = route.getTotalDuration();
                // read route.totalCost
                totalCost = route.getTotalCost();
                // read route.totalWalkingDistance
                totalWalkingDistance = route.getTotalWalkingDistance();
            }


            if (transitDescription != null) {
                // read route.transitDescription.name
                transitName = transitDescription.getName();
                // read route.transitDescription.time
                transitTime = transitDescription.getTime();
            }
            // The from line is formatted even when the name is empty; fromTextVisibility then
            // hides it.
            fromTextValue = fromText.getResources().getString(R.string.from_with_space, transitName);
            // read (route.transitDescription.name) empty
            hasTransitName = !TextUtils.isEmpty(transitName);
            // read (route.transitDescription.time) empty
            hasTransitTime = !TextUtils.isEmpty(transitTime);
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
            // GONE rather than INVISIBLE, so a missing name or time frees its space.
            fromTextVisibility = (hasTransitName) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            transitTimeVisibility = (hasTransitTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // From here on, hasTransitName means that a name or a time is present. Example: name
        // "Central" with no time shows the from line, hides the time label and value, and keeps
        // llContent visible; with neither present, llContent is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            // the content block is shown when either the name or the time is present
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
            if (!hasTransitName) {
                // Otherwise contentVisibility stays 0, which is View.VISIBLE.
                contentVisibility = android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.llContent.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.fromText, fromTextValue);
            this.fromText.setVisibility(fromTextVisibility);
            TextViewBindingAdapter.setText(this.durationText, totalDuration);
            // The walking distance is shown as it comes; its label is walkingLabelText, which
            // receives only a font.
            TextViewBindingAdapter.setText(this.walkingText, totalWalkingDistance);
            TextViewBindingAdapter.setText(this.costText, totalCost);
            // The time label and the time value share one visibility, so they appear together.
            this.timeLabelText.setVisibility(transitTimeVisibility);
            TextViewBindingAdapter.setText(this.timeText, transitTime);
            this.timeText.setVisibility(transitTimeVisibility);
        }
        // titleText, transferText, walkingLabelText and footerText receive only fonts here, never
        // bound text.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.fromText, this.fromText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.durationText, this.durationText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.transferText, this.transferText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.walkingText, this.walkingText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.walkingLabelText, this.walkingLabelText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.costText, this.costText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.timeLabelText, this.timeLabelText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.timeText, this.timeText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.footerText, this.footerText.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are not handled by id; the route comes through setRoute.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change causes a rebind; false is always returned.
        return false;
    }
}
