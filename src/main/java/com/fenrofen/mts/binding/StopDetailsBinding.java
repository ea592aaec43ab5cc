/*
 * Concrete data binding for the stop-details screen, including a nested binding for an included
 * schedules layout. The constructor maps 14 slots, with the included layout landing in slot 7 as a
 * DottedRouteBinding, and hands them to AbstractStopDetailsBinding. setClickListener marks bit 0x8
 * and invalidateAll marks 0x40. executeBindings takes and clears these under the lock, sets the
 * header's click wrapper, applies fonts on full invalidation, and always finishes by running the
 * nested binding's pass. invalidateAll and hasPendingBindings also forward to the nested binding,
 * so parent and child stay in step.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class StopDetailsBinding extends AbstractStopDetailsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 14 matches the bindings array size. setIncludes states that the view in slot 4 holds an
        // include of adapter_schedules_for_stop, whose binding goes into slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
                4,
                new String[] {"adapter_schedules_for_stop"},
                new int[] {7},
                new int[] {R.layout.adapter_schedules_for_stop});
        sViewsWithIds = new SparseIntArray();
        // Ids mapped to slots 8 to 13; the other slots come from tagged views or from the include.
        sViewsWithIds.put(R.id.llToolBar, 8);
        sViewsWithIds.put(R.id.transit_icn, 9);
        sViewsWithIds.put(R.id.desc, 10);
        sViewsWithIds.put(R.id.rv_stop_details, 11);
        sViewsWithIds.put(R.id.flError, 12);
        sViewsWithIds.put(R.id.progress, 13);
    }

    private StopDetailsClickListener mStopsClickListener;

    /**
     * All bits are set until the constructor's invalidateAll leaves only 0x40.
     */
    private long mDirtyFlags = -1;

    private final RelativeLayout rlRoot;

    public StopDetailsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private StopDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count to the base class.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[10]
                , (FrameLayout) bindings[12]
                , (FrameLayout) bindings[4]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[8]
                , (ProgressBar) bindings[13]
                , (RecyclerView) bindings[11]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
                , (DottedRouteBinding) bindings[7]
                , (AppCompatImageView) bindings[9]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[5]
        );
        this.flProgress.setTag(null);
        this.llStopHeader.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvStopName.setTag(null);
        this.tvStopCode.setTag(null);
        this.tvStatus.setTag(null);
        this.tvDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-invalidation bit; mask 0x48 also contains it, so the header
            // listener is re-applied as well.
            mDirtyFlags = 0x40L;
        }
        // Invalidating the nested binding too means its views are rebound on the next pass, not
        // skipped.
        includedSchedules.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pass is still due if the nested binding has work, even when this binding's flags are
        // clear.
        if (includedSchedules.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;
        StopDetailsClickListener androidViewViewOnClickListenerClickListener = null;


        // Example: setClickListener(l) sets 0x8. 0x8 & 0x48 is non-zero, so l is wrapped and set
        // on llStopHeader, while 0x8 & 0x40 is zero, so fonts are not re-applied. A null listener
        // leaves the wrapper null and clears the header's listener.
        if ((dirtyFlags & 0x48L) != 0 && clickListener != null) {

                if (this.mStopsClickListener == null) {
                    this.mStopsClickListener = new StopDetailsClickListener();
                }
                androidViewViewOnClickListenerClickListener = this.mStopsClickListener.setDelegate(clickListener);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.llStopHeader.setOnClickListener(androidViewViewOnClickListenerClickListener);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            FontUtils.setFont(this.tvStopName, this.tvStopName.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvStopCode, this.tvStopCode.getResources().getString(R.string.roboto_medium));
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.tvStatus, getDrawableFromResource(this.tvStatus, R.drawable.ic_error));
            FontUtils.setFont(this.tvStatus, this.tvStatus.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvDescription, this.tvDescription.getResources().getString(R.string.roboto_medium));
        }
        // Runs outside any mask, so the included binding executes its own pending work on every
        // pass of this one.
        executeBindingsOn(this.includedSchedules);
    }
    /**
     * Forwards clicks to the delegate without a null check; executeBindings installs it only after
     * setDelegate has received a non-null listener.
     */
    public static class StopDetailsClickListener implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegate;

        public StopDetailsClickListener setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.delegate.onClick(arg0);
        }
    }
    
    /**
     * Every id is rejected; only setClickListener sets the listener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No field change is handled here; returning false leaves the dirty flags as they are.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
