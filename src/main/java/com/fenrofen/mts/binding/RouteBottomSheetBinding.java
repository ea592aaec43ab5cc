/*
 * Binds a bottom-sheet layout to one value, a click listener, which reaches actionFrame through a
 * single RouteClickWrapper; the other work is setting fonts on eight text views. The setter stores
 * the listener, marks bit 0x1 under the lock, notifies listeners and requests a rebind, and
 * executeBindings() takes and clears the bits before writing the views. Views come from a 20-slot
 * bindings array cast into ActivityTrackDesigneeBinding's parameter order.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Bit 0x1 of mDirtyFlags tracks clickListener. Bit 0x2 is set by invalidateAll() to force a full pass.
 */
public class RouteBottomSheetBinding extends ActivityTrackDesigneeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10 to 19 hold the views found by id; slots 0 to 9 are the ones this class touches.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.flTopView, 10);
        sViewsWithIds.put(R.id.cvBottomSheet, 11);
        sViewsWithIds.put(R.id.llBottomSheet, 12);
        sViewsWithIds.put(R.id.rlSource, 13);
        sViewsWithIds.put(R.id.ivSource, 14);
        sViewsWithIds.put(R.id.rlDestination, 15);
        sViewsWithIds.put(R.id.ivDestination, 16);
        sViewsWithIds.put(R.id.rlCurrLocation, 17);
        sViewsWithIds.put(R.id.ivCurrLocation, 18);
        sViewsWithIds.put(R.id.progress, 19);
    }
    // views
    private RouteClickWrapper clickWrapper;

    /**
     * 20 is one past the highest slot, 19.
     */
    public RouteBottomSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type at the same place in the parent's parameters; slot 0 is the
     * coordinator root, and a type mismatch throws ClassCastException here.
     */
    private RouteBottomSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.CardView) bindings[11]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[10]
            , (android.support.v7.widget.AppCompatImageView) bindings[18]
            , (android.support.v7.widget.AppCompatImageView) bindings[16]
            , (android.support.v7.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            );
        // Clears tags on slots 0 to 9; the id-found slots keep theirs, and setRootTag(root) tags
        // the root with this binding.
        this.rootCoordinator.setTag(null);
        this.actionFrame.setTag(null);
        this.tvCurrentLocation.setTag(null);
        this.tvCurrentLocationLabel.setTag(null);
        this.tvDesigneeName.setTag(null);
        this.tvDestination.setTag(null);
        this.tvDestinationLabel.setTag(null);
        this.tvLastUpdated.setTag(null);
        this.tvOrigin.setTag(null);
        this.tvOriginLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit 0x2; both masks in executeBindings() contain it, so the
     * listener and all fonts are reapplied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports a pending pass while any bit is set, read under the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is stored before its bit, so a pass that sees 0x1 also sees the new listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step; a concurrent setter marks its bit for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        RouteClickWrapper clickListenerWrapper = null;

        // if variable clickListener
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            // Created once on the first non-null listener and reused.
            if (clickWrapper == null) {
                clickWrapper = new RouteClickWrapper();
            }
            // Non-null branch, so wrap returns the wrapper.
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // Runs on a listener change or a full pass; a null listener gives actionFrame a null
        // handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionFrame.setOnClickListener(clickListenerWrapper);
        }
        // Fonts depend only on the full-refresh bit, so a new listener alone does not reset them.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.tvCurrentLocation, this.tvCurrentLocation.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvCurrentLocationLabel, this.tvCurrentLocationLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvDesigneeName, this.tvDesigneeName.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvDestination, this.tvDestination.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvDestinationLabel, this.tvDestinationLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLastUpdated, this.tvLastUpdated.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvOrigin, this.tvOrigin.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvOriginLabel, this.tvOriginLabel.getResources().getString(R.string.roboto_medium));
        }
    }
    // Listener Stub Implementations

    public static class RouteClickWrapper implements View.OnClickListener{
        /**
         * Forwards to the listener from the latest wrap call. executeBindings() wraps only non-null listeners
         * before attaching this wrapper.
         */
        private View.OnClickListener value;
        /**
         * Stores the argument even when null and returns null for it, so executeBindings()
         * attaches the wrapper only for a real listener.
         */
        public RouteClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            return (valueParam == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns false for every id; the listener is set only through setOnClickListener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Nothing is observed, matching localFieldCount 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
