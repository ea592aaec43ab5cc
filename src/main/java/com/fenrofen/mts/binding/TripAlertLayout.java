/*
 * Binds the trip alert layout and gives ten text views one font. mapBindings fills fifteen slots:
 * the root at 0, ten tagged text views at 1 to 10, and four id-matched views at 11 to 14,
 * including a CustomAlertView. Thirteen of them go to LayoutTransitBinding, while the root and the
 * text view in slot 5 are kept in private fields here. The constructor clears the tags of all
 * eleven tagged views and calls invalidateAll, and the rebind that follows runs executeBindings.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.ui.tripplanner.CustomAlertView;
import com.fenrofen.mts.util.FontUtils;

public class TripAlertLayout extends LayoutTransitBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 11 to 14 come from ids; the highest, 14, sets the array size of 15.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlFrontView, 11);
        sViewsWithIds.put(R.id.ivSrcDest, 12);
        sViewsWithIds.put(R.id.alert_container_layout, 13);
        sViewsWithIds.put(R.id.customAlertView, 14);
    }

    private final LinearLayout rootLayout;
    /**
     * Held here because it is not among the views passed to the superclass, yet it still needs the
     * font.
     */
    private final AppCompatTextView subtitle;
    private long mDirtyFlags = -1L;

    public TripAlertLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private TripAlertLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is set by the LayoutTransitBinding constructor; slots 0 and 5 are left
        // out and assigned below.
        super(bindingComponent, root, 0, (LinearLayout) bindings[13], (CustomAlertView) bindings[14],
                (AppCompatTextView) bindings[4], (AppCompatImageView) bindings[12], (RelativeLayout) bindings[11],
                (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[2]);

        this.headSign.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitle = (AppCompatTextView) bindings[5];
        this.subtitle.setTag(null);
        this.tvDepartureTimes.setTag(null);
        this.tvDest.setTag(null);
        this.tvDestTime.setTag(null);
        this.tvMore.setTag(null);
        this.tvRouteInfo.setTag(null);
        this.tvSource.setTag(null);
        this.tvStops.setTag(null);
        this.tvTime.setTag(null);
        // Registers this binding on the root only after every view is stored and its tag cleared.
        setRootTag(root);
        // Sets bit 0x1 and requests a rebind; the fonts are applied in that later pass, not here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All ten tagged text views get the same font resource, so a text view added to the layout
        // needs its own call here to match.
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(headSign, headSign.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(subtitle, subtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvDepartureTimes, tvDepartureTimes.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvDest, tvDest.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvDestTime, tvDestTime.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvMore, tvMore.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvRouteInfo, tvRouteInfo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvSource, tvSource.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvStops, tvStops.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tvTime, tvTime.getResources().getString(R.string.roboto_medium));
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
