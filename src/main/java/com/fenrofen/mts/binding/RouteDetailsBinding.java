/*
 * Concrete data binding for the route screen. It maps the inflated views into an array, hands them
 * to AbstractRouteBinding, and applies the click listener and expanded flag to the views on each
 * binding pass. The setters record a dirty bit (0x1 for the listener, 0x2 for the flag) and
 * request a rebind; invalidateAll sets 0x4, meaning everything. executeBindings takes and clears
 * the bits under the object lock, then updates only the views whose inputs changed, so the flags
 * are the state shared between the setters and the pass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RouteDetailsBinding extends AbstractRouteBinding  {
    /**
     * The layout has no include tags, so there is no included-layout table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 14 of the 15-entry bindings array; slots 0 to 7 are filled from
     * views tagged in the layout, whose tags the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.flTopView, 8);
        sViewsWithIds.put(R.id.llLocation, 9);
        sViewsWithIds.put(R.id.llToolBar, 10);
        sViewsWithIds.put(R.id.cvBottomSheet, 11);
        sViewsWithIds.put(R.id.llBottomSheet, 12);
        sViewsWithIds.put(R.id.rv_route, 13);
        sViewsWithIds.put(R.id.progress, 14);
    }

    private RouteDetailsClickListener mRouteClickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * the first pass.
     */
    private long mDirtyFlags = -1;
    // views
    private final LinearLayout llEmptyState;

    public RouteDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the size of the bindings array, one entry per index used in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private RouteDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because nothing observable is watched. Each index
        // selects a view from the mapped array; for example, slot 0 is the CoordinatorLayout root.
        super(bindingComponent, root, 0
                , (FloatingActionButton) bindings[1]
                , (CoordinatorLayout) bindings[0]
                , (CardView) bindings[11]
                , (FrameLayout) bindings[8]
                , (AppCompatImageView) bindings[2]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (ProgressBar) bindings[14]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
                , (RecyclerView) bindings[13]
                , (AppCompatTextView) bindings[7]
        );
        // Removes the binding tags the layout carried for mapping, now that the views are held in
        // fields.
        this.fab.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.ivSwap.setTag(null);
        this.llRouteInfo.setTag(null);
        this.llEmptyState = (LinearLayout) bindings[5];
        this.llEmptyState.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set, yet the pass tests masks 0x5 and 0x6, which both contain 0x4, so a
            // full invalidation re-applies listener, visibility and fonts.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still due.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Reports property id 5 to registered callbacks, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind(); // Update UI
    }

    @Override
    public void setIsExpanded(Boolean isExpanded) {
        this.mIsExpanded = isExpanded;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Same pattern as setClickListener, with bit 0x2 and property id 11.
        notifyPropertyChanged(11);
        super.requestRebind(); // Update UI
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock means a setter called during the pass marks
        // its bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;
        int androidDatabindingViewDataBindingSafeUnboxIsExpanded = 0;
        RouteDetailsClickListener androidViewViewOnClickListenerClickListener = null;
        Boolean isExpanded = this.mIsExpanded;
        int androidDatabindingViewDataBindingSafeUnboxIsExpanded2 = 0;

        // Example: after setClickListener(l) the flags are 0x1. 0x1 & 0x5 is non-zero, so l is
        // wrapped, while 0x1 & 0x6 is zero, so visibility is left alone. With a null listener the
        // wrapper stays null and the views' listeners are cleared below.
        if ((dirtyFlags & 0x5L) != 0 && clickListener != null) {

            if (this.mRouteClickListener == null) {
                this.mRouteClickListener = new RouteDetailsClickListener();
            }
            // One wrapper is created lazily and reused; setDelegate returns it because the
            // delegate is non-null here.
            androidViewViewOnClickListenerClickListener = this.mRouteClickListener.setDelegate(clickListener);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null flag into false, so before setIsExpanded runs, llRouteInfo is
            // VISIBLE and llEmptyState GONE; true gives the reverse.
            boolean androidDatabindingViewDataBindingSafeUnboxIsExpanded1 = ViewDataBinding.safeUnbox(isExpanded);

            if ((dirtyFlags & 0x6L) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxIsExpanded1) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            androidDatabindingViewDataBindingSafeUnboxIsExpanded = ((androidDatabindingViewDataBindingSafeUnboxIsExpanded1) ? (View.GONE) : (View.VISIBLE));
            androidDatabindingViewDataBindingSafeUnboxIsExpanded2 = ((androidDatabindingViewDataBindingSafeUnboxIsExpanded1) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.fab.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.ivSwap.setOnClickListener(androidViewViewOnClickListenerClickListener);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.llRouteInfo.setVisibility(androidDatabindingViewDataBindingSafeUnboxIsExpanded);
            this.llEmptyState.setVisibility(androidDatabindingViewDataBindingSafeUnboxIsExpanded2);
        }
        // Bit 0x4 is set only by invalidateAll, so fonts and the error drawable are applied on the
        // first pass and after full invalidation, not on each setter call.
        if ((dirtyFlags & 0x4L) != 0) {

            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvSubtitle, this.tvSubtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvError, this.tvError.getResources().getString(R.string.roboto_medium));
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.tvError, getDrawableFromResource(this.tvError, R.drawable.ic_error));
        }
    }

    /**
     * Forwards each click to the current delegate. onClick does not check for null, and
     * executeBindings attaches the wrapper only after calling setDelegate with a non-null
     * listener.
     */
    public static class RouteDetailsClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public RouteDetailsClickListener setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.delegate.onClick(arg0);
        }
    }

    /**
     * No variable is accepted by id; callers must use the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so there is no field change to mark dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
