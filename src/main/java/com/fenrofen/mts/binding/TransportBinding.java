/*
 * Concrete binding for the transport layout: mapBindings fills a 10-slot array, and the
 * constructor casts it into TransportBaseBinding's fields plus three private label views. Two
 * dirty bits mark a listener change and a full rebind. executeBindings snapshots and clears them
 * under a lock, wraps the listener once and attaches it to three clickable rows. Label fonts are
 * applied only on a full rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TransportBinding extends TransportBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 9 are found by view id; slots 0 to 6 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot for the id passed here is cast to RelativeLayout and stored in the llToolBar
        // field, so the layout view at that id must be a RelativeLayout.
        sViewsWithIds.put(R.id.llToolBar, 7);
        sViewsWithIds.put(R.id.ivBus, 8);
        sViewsWithIds.put(R.id.ivTrolley, 9);
    }
    
    // views
    private final RelativeLayout mboundView0;
    /**
     * These labels are bound for fonts only, so they stay private and are not exposed through the
     * base class.
     */
    private final AppCompatTextView tvBusLabel;
    private final AppCompatTextView tvTrolleyLabel;
    private final AppCompatTextView tvFareLabel;
    // variables
    private TransportClickListener mClickListenerCache;
    // bit 0: click listener changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    // Group of listeners
    public static class TransportClickListener implements View.OnClickListener {
        /**
         * One cached instance is reused; its target is swapped on each bind.
         */
        private View.OnClickListener mListener;

        public TransportClickListener setListener(View.OnClickListener listener) {
            this.mListener = listener;
            // Returning null for a null listener means views end up with no listener instead of a
            // wrapper forwarding to null.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to views only after a non-null setListener, so mListener is set whenever
            // this runs.
            this.mListener.onClick(arg0);
        }
    }


    public TransportBinding(DataBindingComponent bindingComponent, View root) {
        // A size of 10 covers the highest slot read, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TransportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type in the layout at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (AppCompatImageView) bindings[8]
            , (AppCompatImageView) bindings[9]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[5]
            );
        // Clearing the binding tags, and then tagging the root, leaves only this binding's marker
        // on the tree.
        this.rlBus.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBusLabel = (AppCompatTextView) bindings[2];
        this.tvBusLabel.setTag(null);
        this.tvTrolleyLabel = (AppCompatTextView) bindings[4];
        this.tvTrolleyLabel.setTag(null);
        this.tvFareLabel = (AppCompatTextView) bindings[6];
        this.tvFareLabel.setTag(null);
        this.rlStart.setTag(null);
        this.rlEnd.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-rebind bit and schedules the first
        // pass, so fonts and listeners are applied without any setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit alone suffices, because the listener check masks with 0x3,
                // which includes 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
     * Writes the field before setting bit 0x1, so the bind that clears the bit reads the new
     * listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        // Held under the same lock executeBindings uses to read and clear the flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a setter that runs during the pass leaves
        // its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener ClickListener = this.clickListener;
        TransportClickListener clickListenerWrapper = null;

        // For example, flags 0x1 after only a listener change pass here, and 0x1 & 0x2 is zero, so
        // fonts are skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null listener the wrapper stays null, clearing the listener on every row
                // below.
                if (ClickListener != null) {
                    // read clickListener::setListener
                    clickListenerWrapper = (mClickListenerCache == null ? (mClickListenerCache = new TransportClickListener()) : mClickListenerCache).setListener(ClickListener);
                }
        }
        // The three rows share one wrapper, and the callback tells them apart by the clicked View
        // it receives.
        if ((dirtyFlags & 0x3L) != 0) {

            this.rlBus.setOnClickListener(clickListenerWrapper);
            this.rlStart.setOnClickListener(clickListenerWrapper);
            this.rlEnd.setOnClickListener(clickListenerWrapper);
        }
        // Fonts use no inputs and are applied only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            FontUtils.setFont(this.tvBusLabel, this.tvBusLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvTrolleyLabel, this.tvTrolleyLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvFareLabel, this.tvFareLabel.getResources().getString(R.string.roboto_medium));
        }
    }


    /**
     * Always false: there are no generic variables, and the listener must be set with
     * setOnClickListener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are tracked, matching the zero local field count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
