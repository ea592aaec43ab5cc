/*
 * Binds an AlertData record and a click listener to a list-row layout of nine text views and an
 * image view, plus three views found only by id. Setters store a value, set a bit in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings then copies and clears those bits
 * and updates only the views whose bits are set. Bit 0x1 marks the listener, 0x2 the alert data
 * and 0x4 a full rebind, which also applies fonts. The listener reaches iconView through one
 * reused AlertClickWrapper rather than being attached directly.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.AlertData;

public class AlertListBinding extends AlertItemBinding {
    /**
     * There are no included layouts, so mapBindings resolves no nested bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by id instead of by tag. Their slots, 11 to 13,
     * follow the tagged slots 0 to 10.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 11);
        sViewsWithIds.put(R.id.toolBar_shadow, 12);
        sViewsWithIds.put(R.id.rvList, 13);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.fenrofen.mts.binding.AlertListBinding.AlertClickWrapper mCallbackAlertClickWrapper;

    public AlertListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills an array of 14 slots, indices 0 to 13,
        // which the private constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AlertListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields. The views are handed to the base class in the order its
        // constructor declares, taken from the slots mapBindings filled.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            , (android.view.View) bindings[12]
            );
        // mapBindings located these views through their tags, and clearing the tags afterwards
        // leaves them free for other use.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.dateView.setTag(null);
        this.detailView.setTag(null);
        this.statusView.setTag(null);
        this.amountView.setTag(null);
        this.timeView.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be fetched from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass applies fonts, text and the listener even if no
        // setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, yet every mask in executeBindings includes it (0x5, 0x6 and
                // 0x4), so a full rebind refreshes all views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do. The check uses the same lock
            // as the setters.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // The field is written before the flag so that a pass which sees bit 0x1 also reads the
        // new listener.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 5, then schedules a rebind. The view itself changes
        // only later, in executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setAlertData(AlertData alertData) {
        this.alertData = alertData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        com.fenrofen.mts.binding.AlertListBinding.AlertClickWrapper clickListenerAlertClickWrapper = null;
        AlertData alertData = this.alertData;
        java.lang.String activeDateAlertDataFormattedActiveRangeEn = null;
        java.lang.String alertDataTitle = null;
        java.lang.String alertDataDescription = null;

        // Runs on 0x1 (listener changed) or 0x4 (full rebind). Example: flags 0x2 after
        // setAlertData give 0x2 & 0x5 = 0, so the listener is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {


                if (clickListener != null) {
                    // read clickListener::wrap()
                    clickListenerAlertClickWrapper = (mCallbackAlertClickWrapper == null) ? (mCallbackAlertClickWrapper = new com.fenrofen.mts.binding.AlertListBinding.AlertClickWrapper()) : mCallbackAlertClickWrapper;
                    clickListenerAlertClickWrapper = clickListenerAlertClickWrapper.wrap(clickListener);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With null alertData all three strings stay null, and the title, date and detail
                // views get null text.
                if (alertData != null) {
                    // read alertData.title
                    alertDataTitle = alertData.getTitle();
                    // read alertData.formattedActiveRangeEn
                    activeDateAlertDataFormattedActiveRangeEn = alertData.getFormattedActiveRangeEn();
                    // read alertData.description
                    alertDataDescription = alertData.getDescription();
                }
        }
        // Example: flags 0x2 give 0x2 & 0x6 = 0x2, so the text updates while the font block (mask
        // 0x4) is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, alertDataTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, activeDateAlertDataFormattedActiveRangeEn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, alertDataDescription);
        }
        // Fonts depend on no variable, so they are applied only on a full rebind such as the one
        // the constructor requests.
        if ((dirtyFlags & 0x4L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.titleView,this.titleView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.subtitleView,this.subtitleView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.dateView,this.dateView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.detailView,this.detailView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.statusView,this.statusView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.amountView,this.amountView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.timeView,this.timeView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.labelView,this.labelView.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.valueView,this.valueView.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When the listener is null the local stays null, so the icon's listener is removed
            // rather than left pointing at the old wrapper.
            this.iconView.setOnClickListener(clickListenerAlertClickWrapper);
        }
    }
    // callback impls
    public static class AlertClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Stores the target and returns this wrapper, or returns null for a null target, so the
         * result can go straight to setOnClickListener.
         */
        public AlertClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is set whenever executeBindings attached this wrapper, because it attaches the
            // wrapper only after wrapping a non-null listener.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted through this generic setter; callers use setClickListener and
        // setAlertData.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }
}
