/*
 * Binds the live tracking screen without a separate base class. It declares its public view fields
 * itself, fills them from nine mapped slots, and sets fonts and the back button's listener.
 * setClickListener records the listener and marks bit 0x1, and invalidateAll marks 0x2 for a full
 * pass. executeBindings takes and clears the flags under the lock. It puts the wrapped listener on
 * ivBack when 0x1 or 0x2 is set, and it sets fonts on the five text views only when 0x2 is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * activity_live_tracking: the map (R.id.map) with the vehicle's trip, stop and status above it.
 * Bit 0x1 of mDirtyFlags tracks clickListener. Bit 0x2 is set by invalidateAll() to force a full pass.
 */
public class ActivityLiveTrackingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * flMap and progressBar fill slots 7 and 8 by id. Slots 0 to 6 are found by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.flMap, 7);
        sViewsWithIds.put(R.id.progressBar, 8);
    }
    // views
    public final FrameLayout flMap;
    public final AppCompatImageView ivBack;
    public final ProgressBar progressBar;
    public final AppCompatTextView tvEmpty;
    public final AppCompatTextView tvLastUpdated;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvSubtitle;
    public final AppCompatTextView tvTitle;
    private final RelativeLayout mboundView0;
    private View.OnClickListener mClickListener;
    private ClickWrapper clickWrapper;
    /**
     * All bits are set until the constructor's invalidateAll overwrites the value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLiveTrackingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLiveTrackingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are watched, and
        // onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (AppCompatImageView) bindings[1];
        this.ivBack.setTag(null);
        this.tvTitle = (AppCompatTextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (AppCompatTextView) bindings[3];
        this.tvSubtitle.setTag(null);
        this.tvStatus = (AppCompatTextView) bindings[4];
        this.tvStatus.setTag(null);
        this.tvLastUpdated = (AppCompatTextView) bindings[5];
        this.tvLastUpdated.setTag(null);
        this.tvEmpty = (AppCompatTextView) bindings[6];
        this.tvEmpty.setTag(null);
        // flMap and progressBar keep their tags. They were found by id, and executeBindings never
        // touches them.
        this.flMap = (FrameLayout) bindings[7];
        this.progressBar = (ProgressBar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The pass that follows sets both the fonts and the listener, because 0x2 matches both
        // masks.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the listener must come through setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear of the change before the rebind is queued.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Returns the raw listener, not the ClickWrapper that ivBack holds.
     */
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        ClickWrapper clickListenerWrapper = null;

        // Example: on the first pass dirtyFlags is 0x2, and with no listener set, clickListener is
        // null, so the wrapper stays null. A later setClickListener gives 0x1, which creates or
        // reuses the wrapper.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (clickWrapper == null) {
                clickWrapper = new ClickWrapper();
            }
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // Runs even when clickListener is null, which clears ivBack's listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBack.setOnClickListener(clickListenerWrapper);
        }
        // Fonts depend only on resources, so a listener change (0x1 alone) does not redo them.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvSubtitle, this.tvSubtitle.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvStatus, this.tvStatus.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLastUpdated, this.tvLastUpdated.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvEmpty, this.tvEmpty.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * Reused across passes: wrap swaps the target, so ivBack keeps one listener object.
     */
    public static class ClickWrapper implements View.OnClickListener {
        private View.OnClickListener value;
        public ClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            return (valueParam == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null whenever this wrapper is attached, because executeBindings only
            // wraps a non-null listener.
            this.value.onClick(arg0);
        }
    }
}
