/*
 * Binds a StopDetail and a click listener to a RelativeLayout stop row. Bit 0x1 marks the
 * listener, 0x2 the stop and 0x4 a full rebind. Setters set their bit under the lock and request a
 * rebind, and executeBindings copies and clears the bits, then updates only the matching views.
 * The stop's name and departure time fill two text views on 0x2 or 0x4, fonts are applied only on
 * 0x4, and the listener reaches the row through one reused StopClickWrapper on 0x1 or 0x4.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.StopDetail;

public class StopItemBinding extends StopDetailBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Five views without binding expressions are found by id at slots 3 to 7, after tagged
        // slots 0 to 2.
        sViewsWithIds.put(R.id.rlFrontView, 3);
        sViewsWithIds.put(R.id.dotsTop, 4);
        sViewsWithIds.put(R.id.ivSrc, 5);
        sViewsWithIds.put(R.id.dotsBottom, 6);
        sViewsWithIds.put(R.id.llArrival, 7);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private com.fenrofen.mts.binding.StopItemBinding.StopClickWrapper mCallbackStopClickWrapper;

    public StopItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fills 8 slots, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private StopItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes nameText and slot 1 departureText; the views found by id fill the
        // remaining fields.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (com.fenrofen.mts.ui.custom.DottedLine) bindings[4]
            , (com.fenrofen.mts.ui.custom.DottedLine) bindings[6]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // Clears the tags mapBindings used to find these views.
        this.nameText.setTag(null);
        this.departureText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Until the setters are called, the first pass sets fonts, null text and a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, because every block below masks with 0x4 included.
                mDirtyFlags = 0x4L;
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
        // Stored before the flag so the pass that sees 0x1 reads it.
        this.clickHandler = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setStop(StopDetail stop) {
        this.stop = stop;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of property id 14, then schedules executeBindings.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setter running during this pass leaves its bit
            // for the next one.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = clickHandler;
        com.fenrofen.mts.binding.StopItemBinding.StopClickWrapper clickListenerAndroidViewViewOnClickListener = null;
        com.fenrofen.mts.data.network.model.StopDetail stop = this.stop;
        java.lang.String stopDepartureTime = null;
        java.lang.String stopName = null;

        // Runs on a listener change (0x1) or a full rebind (0x4). A stop-only change, flags 0x2,
        // gives 0x2 & 0x5 = 0 and skips this block.
        if ((dirtyFlags & 0x5L) != 0) {


                if (clickListener != null) {
                    // read clickListener::wrap()
                    clickListenerAndroidViewViewOnClickListener = (mCallbackStopClickWrapper == null) ? (mCallbackStopClickWrapper = new com.fenrofen.mts.binding.StopItemBinding.StopClickWrapper()) : mCallbackStopClickWrapper;
                    clickListenerAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.wrap(clickListener);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null stop leaves both strings null, so both text views get null text.
                if (stop != null) {
                    // read stop.departureTime
                    stopDepartureTime = stop.getDepartureTime();
                    // read stop.name
                    stopName = stop.getName();
                }
        }
        // Example: setStop alone sets 0x2, so 0x2 & 0x6 = 0x2 updates the texts, while 0x2 & 0x4 =
        // 0 skips the fonts.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.departureText, stopDepartureTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, stopName);
        }
        // Fonts depend on no variable and are applied only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.nameText,this.nameText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.departureText,this.departureText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The local is null when no listener is set, which removes the row's listener.
            this.mboundView0.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
    }
    // callback impls
    public static class StopClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public StopClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // A null target returns null, so the row's listener is cleared rather than set to an
            // empty wrapper.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached only after wrapping a non-null listener, so value is set here.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through setStop and setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
