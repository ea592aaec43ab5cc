/*
 * Binds a click listener to a two-row layout of four text views, which get fonts on a full rebind.
 * setClickListener stores the listener in clickHandler and sets bit 0x1, and invalidateAll sets
 * bit 0x2. executeBindings copies and clears the bits under the lock and applies fonts only for
 * 0x2. For either bit it wraps the listener in a reused TimeClickWrapper and attaches it to the
 * root LinearLayout.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;

public class DepartureArrivalBinding extends TimeRowBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two rows found by id instead of by tag occupy slots 5 and 6, after the tagged slots 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llDeparture, 5);
        sViewsWithIds.put(R.id.llArrival, 6);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.fenrofen.mts.binding.DepartureArrivalBinding.TimeClickWrapper mCallbackTimeClickWrapper;

    public DepartureArrivalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fills an array of 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DepartureArrivalBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        // These views were found by tag; clearing the tags frees them for other use.
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first pass, which applies fonts and sets the root's listener. That listener
        // stays null until setClickListener is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is a full rebind. The listener block masks with 0x3, so it runs on a
                // full rebind too.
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


    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Written before the flag so the pass that sees bit 0x1 reads the new listener.
        this.clickHandler = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 5, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter that races this pass leaves its bit for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = clickHandler;
        com.fenrofen.mts.binding.DepartureArrivalBinding.TimeClickWrapper androidViewViewOnClickListenerCallbackTimeClickWrapper = null;

        // Example: after only setClickListener, flags 0x1 & 0x3 = 0x1, so the listener is wrapped
        // here while the font block (0x2) is skipped.
        if ((dirtyFlags & 0x3L) != 0) {


                if (clickListener != null) {
                    // read clickListener::wrap()
                    androidViewViewOnClickListenerCallbackTimeClickWrapper = (mCallbackTimeClickWrapper == null) ? (mCallbackTimeClickWrapper = new com.fenrofen.mts.binding.DepartureArrivalBinding.TimeClickWrapper()) : mCallbackTimeClickWrapper;
                    androidViewViewOnClickListenerCallbackTimeClickWrapper = androidViewViewOnClickListenerCallbackTimeClickWrapper.wrap(clickListener);
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.timeText,this.timeText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.titleText,this.titleText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.subtitleText,this.subtitleText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.valueText,this.valueText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The local is null when no listener is set, which removes any earlier listener from
            // the root.
            this.mboundView0.setOnClickListener(androidViewViewOnClickListenerCallbackTimeClickWrapper);
        }
    }
    // callback impls
    public static class TimeClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public TimeClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // A null target yields null, so an empty wrapper is never handed out.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only on a wrapper attached after wrapping a non-null listener.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
