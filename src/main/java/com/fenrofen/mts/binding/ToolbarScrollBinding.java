/*
 * Binds a scrolling layout so three rows, rlItemOne to rlItemThree, share one click listener
 * through a ToolbarClickWrapper, and sets fonts on three text views during full passes.
 * setClickListener stores the listener, marks bit 0x1 under the lock and requests a rebind;
 * executeBindings() takes and clears the bits, then writes only the marked sections. Views come
 * from an eight-slot array cast into AboutBinding's parameter order.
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
public class ToolbarScrollBinding extends AboutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slot 7 is found by id; slots 0 to 6 are views this class updates.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llToolBar, 7);
    }
    // views
    private final android.support.v7.widget.AppCompatTextView subtitleView;
    private final android.support.v7.widget.AppCompatTextView timeView;
    /**
     * Slot 0, the layout root.
     */
    private final android.widget.ScrollView scrollView;
    private final android.support.v7.widget.AppCompatTextView footerView;
    /**
     * Made on the first pass with a non-null listener and shared by all three rows.
     */
    private ToolbarClickWrapper clickWrapper;

    public ToolbarScrollBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is one past the highest slot, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Passes slots 1, 7, 3 and 5 to AboutBinding in its parameter order; slot 7 is the id-found
     * view and is the only slot whose tag is not cleared.
     */
    private ToolbarScrollBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            );
        this.rlItemOne.setTag(null);
        this.subtitleView = (android.support.v7.widget.AppCompatTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.timeView = (android.support.v7.widget.AppCompatTextView) bindings[4];
        this.timeView.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.footerView = (android.support.v7.widget.AppCompatTextView) bindings[6];
        this.footerView.setTag(null);
        this.rlItemTwo.setTag(null);
        this.rlItemThree.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the full-refresh bit 0x2 alone; both masks in executeBindings() include it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
     * Stores the listener before marking bit 0x1, so a pass that sees the bit also sees the value.
     */
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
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
        // Snapshot and reset happen together under the lock, so a setter during the pass is picked
        // up by the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        ToolbarClickWrapper clickListenerWrapper = null;

        // if variable clickListener
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (clickWrapper == null) {
                clickWrapper = new ToolbarClickWrapper();
            }
            // Non-null here, so wrap returns the wrapper itself.
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // Example: setClickListener(null) marks 0x1, clickListenerWrapper stays null, and all
        // three rows lose their handler.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rlItemOne.setOnClickListener(clickListenerWrapper);
            this.rlItemTwo.setOnClickListener(clickListenerWrapper);
            this.rlItemThree.setOnClickListener(clickListenerWrapper);
        }
        // Fonts follow only the full-refresh bit, so a listener change leaves them alone.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.timeView, this.timeView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.footerView, this.footerView.getResources().getString(R.string.roboto_medium));
        }
    }
    // Listener Stub Implementations

    public static class ToolbarClickWrapper implements View.OnClickListener{
        /**
         * Forwards to the listener from the latest wrap call. onClick relies on executeBindings() attaching this
         * wrapper only after a non-null wrap.
         */
        private View.OnClickListener value;
        /**
         * Keeps the argument even when null and returns null for it.
         */
        public ToolbarClickWrapper wrap(View.OnClickListener valueParam) {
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
     * No variable id is accepted; use setClickListener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields, matching localFieldCount 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
