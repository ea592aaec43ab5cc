/*
 * Binds four navigation tabs to view state. Each typed setter stores its Boolean or listener in a
 * base-class field, sets a dirty bit under the object's lock and requests a rebind.
 * executeBindings later takes a snapshot of the bits and clears them, works out a drawable and
 * text color for each changed tab, then applies them to the views in a second phase. The
 * constructor unpacks the inflated views by index and clears their tags, then calls invalidateAll
 * so the first pass pushes every value and the fonts. Clicks reach the bound listener through one
 * reused DelegatingClickListener, and a null Boolean shows the unselected look.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;

/**
 * Drives a four-tab navigation bar in which each tab's icon and label color follow one Boolean:
 * isTripPlannerSelected, showCompass, isPremium and showDetails. One shared click listener is attached to
 * all four tab layouts.
 */
public class NavigationBarBinding extends BaseProductsBinding {
    /**
     * Null because this layout has no include tags for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry only an id get fixed slots in the bindings array: navigationView at 13 and
     * container at 14, which the private constructor casts to LinearLayout and FrameLayout and
     * hands to the base class.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.navigationView, 13);
        sViewsWithIds.put(R.id.container, 14);
    }

    private final ConstraintLayout rootView;
    private final AppCompatImageView moreIcon;
    private final AppCompatTextView moreLabel;
    private final AppCompatImageView riderSafetyIcon;
    private final AppCompatTextView riderSafetyLabel;
    private final AppCompatImageView tripPlannerIcon;
    private final AppCompatTextView tripPlannerLabel;
    private final AppCompatImageView schedulesIcon;
    private final AppCompatTextView schedulesLabel;
    /**
     * Created the first time a non-null listener is bound and reused afterwards, so binding a new
     * listener only swaps its delegate instead of allocating another wrapper.
     */
    private DelegatingClickListener clickListener3;
    // One bit per bound property that still needs to be applied; 0x20 marks a full rebind.
    private long dirtyFlags = -1;

    /**
     * mapBindings walks root and fills a 15-slot array (indices 0 to 14) with the views, which the
     * private constructor then unpacks into typed fields.
     */
    public NavigationBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Each array index must match the layout's numbering, because a view of the wrong type fails
     * here with ClassCastException at its cast. Tags are cleared once the views are captured, and
     * invalidateAll runs last so the first bind sees every field set.
     */
    private NavigationBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[14],
                (RelativeLayout) bindings[10], (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[7], (RelativeLayout) bindings[4],
                (LinearLayout) bindings[13]);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.moreIcon = (AppCompatImageView) bindings[11];
        this.moreIcon.setTag(null);
        this.moreLabel = (AppCompatTextView) bindings[12];
        this.moreLabel.setTag(null);
        this.riderSafetyIcon = (AppCompatImageView) bindings[2];
        this.riderSafetyIcon.setTag(null);
        this.riderSafetyLabel = (AppCompatTextView) bindings[3];
        this.riderSafetyLabel.setTag(null);
        this.tripPlannerIcon = (AppCompatImageView) bindings[5];
        this.tripPlannerIcon.setTag(null);
        this.tripPlannerLabel = (AppCompatTextView) bindings[6];
        this.tripPlannerLabel.setTag(null);
        this.schedulesIcon = (AppCompatImageView) bindings[8];
        this.schedulesIcon.setTag(null);
        this.schedulesLabel = (AppCompatTextView) bindings[9];
        this.schedulesLabel.setTag(null);
        // These four tab layouts are base-class fields filled by the super call; executeBindings
        // installs the shared click listener on them.
        this.productsLayout.setTag(null);
        this.compassLayout.setTag(null);
        this.purchaseLayout.setTag(null);
        this.detailsLayout.setTag(null);
        setRootTag(root);
        // Every mask tested in executeBindings includes bit 0x20, so setting only that bit makes
        // the next pass recompute and apply every tab, the listener and the fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs the pending bits, since 0x20 alone already covers every
            // property.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including one left by a setter whose scheduled rebind
        // has not run yet.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit map: isTripPlannerSelected 0x1, clickListener 0x2, showCompass 0x4, isPremium 0x8, showDetails
     * 0x10. Each setter stores the field, marks its bit under the lock, then schedules a rebind.
     */
    @Override
    public void setIsTripPlannerSelected(Boolean isTripPlannerSelected) {
        this.isTripPlannerSelected = isTripPlannerSelected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // A null listener is accepted; executeBindings then leaves the wrapper out and sets a null
        // listener on all four tabs.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setShowCompass(Boolean showCompass) {
        this.showCompass = showCompass;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setIsPremium(Boolean isPremium) {
        this.isPremium = isPremium;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setShowDetails(Boolean showDetails) {
        this.showDetails = showDetails;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen together under the lock, so a setter running during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read once into locals, and the views are updated only from these copies.
        Boolean isTripPlannerSelected = this.isTripPlannerSelected;
        View.OnClickListener clickListener = this.clickListener;
        Boolean showCompass = this.showCompass;
        Boolean isPremium = this.isPremium;
        Boolean showDetails = this.showDetails;
        // Each local is assigned only inside its tab's block and applied only under the same mask,
        // so these null, 0 and false defaults never reach a view.
        Drawable tripPlannerIcon1 = null;
        Drawable schedulesIcon1 = null;
        Drawable riderSafetyIcon1 = null;
        Drawable moreIcon1 = null;
        boolean isPurchased1 = false;
        int tripPlannerLabel3 = 0;
        int schedulesLabel1 = 0;
        int riderSafetyLabel3 = 0;
        int moreLabel3 = 0;
        DelegatingClickListener androidViewViewOnClickListener = null;
        boolean isShowCompass = false;
        boolean isPremium2 = false;
        boolean isShowDetails = false;

        // The 0x21 mask means isTripPlannerSelected changed or a full rebind is pending. A null Boolean
        // unboxes to false, which gives the unselected icon and color.
        if ((dirtyFlags & 0x21L) != 0) {
            isPurchased1 = safeUnbox(isTripPlannerSelected);
            if ((dirtyFlags & 0x21L) != 0) {
                if (isPurchased1) {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x10000L;
                }
            }
            // Example: setIsTripPlannerSelected(true) leaves dirtyFlags at 0x1, and 0x1 & 0x21 is
            // nonzero, so this tab gets ic_trip_planner_selected and color_ee382a. The masks 0x22,
            // 0x24, 0x28, 0x30 and 0x20 all give zero for 0x1, so the other tabs, the listener and
            // the fonts stay untouched.
            int tripPlannerIconRid = isPurchased1 ? R.drawable.ic_trip_planner_selected : R.drawable.ic_trip_planner;
            tripPlannerIcon1 = getDrawableFromResource(tripPlannerIcon, tripPlannerIconRid);
            int tripPlannerLabel1;
            if (isPurchased1) {
                tripPlannerLabel1 = getColorFromResource(tripPlannerLabel, R.color.color_ee382a);
            } else {
                tripPlannerLabel1 = getColorFromResource(tripPlannerLabel, R.color.color_8780a2);
            }
            tripPlannerLabel3 = tripPlannerLabel1;
        }
        // Runs when the listener changed or a full rebind is pending; with a null listener
        // androidViewViewOnClickListener stays null.
        if ((dirtyFlags & 0x22L) != 0) {
            if (clickListener != null) {
                if (clickListener3 == null) {
                    clickListener3 = new DelegatingClickListener();
                }
                // setDelegate returns the wrapper itself for a non-null delegate, so this one
                // instance is installed on every tab.
                androidViewViewOnClickListener = clickListener3.setDelegate(clickListener);
            }
        }
        // Schedules tab, driven by showCompass under mask 0x24, with the same null-as-false
        // unboxing and the same pair of color resources.
        if ((dirtyFlags & 0x24L) != 0) {
            isShowCompass = safeUnbox(showCompass);
            if ((dirtyFlags & 0x24L) != 0) {
                if (isShowCompass) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }
            int schedulesLabel2;
            if (isShowCompass) {
                schedulesLabel2 = getColorFromResource(schedulesLabel, R.color.color_ee382a);
            } else {
                schedulesLabel2 = getColorFromResource(schedulesLabel, R.color.color_8780a2);
            }
            schedulesLabel1 = schedulesLabel2;
            int schedulesIconCid = isShowCompass ? R.drawable.ic_schedules_selected : R.drawable.ic_schedules;
            schedulesIcon1 = getDrawableFromResource(schedulesIcon, schedulesIconCid);
        }
        // Rider safety tab, driven by isPremium under mask 0x28.
        if ((dirtyFlags & 0x28L) != 0) {
            isPremium2 = safeUnbox(isPremium);
            if ((dirtyFlags & 0x28L) != 0) {
                if (isPremium2) {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
                }
            }
            int riderSafetyLabel1;
            if (isPremium2) {
                riderSafetyLabel1 = getColorFromResource(riderSafetyLabel, R.color.color_ee382a);
            } else {
                riderSafetyLabel1 = getColorFromResource(riderSafetyLabel, R.color.color_8780a2);
            }
            riderSafetyLabel3 = riderSafetyLabel1;
            int riderSafetyIconHid = isPremium2 ? R.drawable.ic_ridersafety_selected : R.drawable.ic_ridersafety;
            riderSafetyIcon1 = getDrawableFromResource(riderSafetyIcon, riderSafetyIconHid);
        }
        // More tab, driven by showDetails under mask 0x30.
        if ((dirtyFlags & 0x30L) != 0) {
            isShowDetails = safeUnbox(showDetails);
            if ((dirtyFlags & 0x30L) != 0) {
                if (isShowDetails) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            if (isShowDetails) {
                moreIcon1 = getDrawableFromResource(moreIcon, R.drawable.ic_more_selected);
            } else {
                moreIcon1 = getDrawableFromResource(moreIcon, R.drawable.ic_more);
            }
            int moreLabel1 = isShowDetails ? getColorFromResource(moreLabel, R.color.color_ee382a) : getColorFromResource(moreLabel, R.color.color_8780a2);
            moreLabel3 = moreLabel1;
        }

        // Second phase: views are touched only here, after every value is computed, and each
        // update is guarded by the mask that computed its value.
        if ((dirtyFlags & 0x30L) != 0) {
            com.fenrofen.mts.util.FontUtils.setIcon(moreIcon, moreIcon1);
            this.moreLabel.setTextColor(moreLabel3);
        }
        // Fonts depend on no property, so they are set only when bit 0x20 is present: on the
        // constructor's first pass and after any later invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(moreLabel, moreLabel.getResources().
                    getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(riderSafetyLabel, riderSafetyLabel.getResources().
                    getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(tripPlannerLabel, tripPlannerLabel.getResources().
                    getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(schedulesLabel, schedulesLabel.getResources().
                    getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x28L) != 0) {
            com.fenrofen.mts.util.FontUtils.setIcon(riderSafetyIcon, riderSafetyIcon1);
            this.riderSafetyLabel.setTextColor(riderSafetyLabel3);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            com.fenrofen.mts.util.FontUtils.setIcon(tripPlannerIcon, tripPlannerIcon1);
            this.tripPlannerLabel.setTextColor(tripPlannerLabel3);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            com.fenrofen.mts.util.FontUtils.setIcon(schedulesIcon, schedulesIcon1);
            this.schedulesLabel.setTextColor(schedulesLabel1);
        }
        // All four tabs share one listener, so a handler must tell tabs apart by the View passed
        // to onClick.
        if ((dirtyFlags & 0x22L) != 0) {
            this.productsLayout.setOnClickListener(androidViewViewOnClickListener);
            this.compassLayout.setOnClickListener(androidViewViewOnClickListener);
            this.purchaseLayout.setOnClickListener(androidViewViewOnClickListener);
            this.detailsLayout.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    // Reusable listener that forwards clicks to the currently bound listener.
    public static class DelegatingClickListener implements View.OnClickListener {
        private View.OnClickListener delegate;

        /**
         * Returns null for a null delegate, so no wrapper gets installed; otherwise returns this
         * instance.
         */
        public DelegatingClickListener setDelegate(View.OnClickListener delegate) {
            this.delegate = delegate;
            return delegate == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.delegate.onClick(view);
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
