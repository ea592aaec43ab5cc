/*
 * Binds a next-button layout. The constructor maps four views, passes the icon, label and detail
 * views to the base in that order and schedules the first bind. setClickListener stores the
 * listener, sets a dirty bit and requests a rebind. executeBindings then attaches the listener to
 * the root layout through a reused OnClickForwarder; only on the initial-bind bit does it apply
 * the medium font to the label and detail views. The dirty flags are shared between these methods
 * and are read and cleared under the object's lock.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class NextButtonBinding extends com.fenrofen.mts.binding.NextButtonBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings stores the view carrying this id at slot 3, which the constructor passes on
        // as the icon.
        sViewsWithIds.put(R.id.next, 3);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private com.fenrofen.mts.binding.NextButtonBinding.OnClickForwarder clickForwarder;

    public NextButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The four slots are 0 for the root layout, 1 for the detail view, 2 for the label view
        // and 3 for the icon. The base constructor receives them as icon, label, detail, so the
        // argument order differs from the index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NextButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        this.detailView.setTag(null);
        setRootTag(root);
        // The initializer has left every dirty bit set. invalidateAll narrows the flags to 0x2 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits. Bit 0x2 alone still rebinds the listener,
                // because executeBindings tests the listener with mask 0x3.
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
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to snapshot and clear
            // the flags, so a listener set during a pass is picked up by the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Property-change observers are notified before the rebind is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-then-clear means any bit set after this point triggers a new pass rather than
            // being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenrofen.mts.binding.NextButtonBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull0 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: calling setClickListener(l) after the first pass leaves the flags at 0x1. Since
        // 0x1 & 0x3 is nonzero, the listener is rebound; since 0x1 & 0x2 is zero, the fonts are
        // left alone.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null listener gives a null forwarder, which removes the root's click listener.
                // A non-null listener reuses the single forwarder, creating it on first use.
                clickForwarderAndroidViewViewOnClickListenerNull0 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.NextButtonBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The listener goes on the root layout, so a tap anywhere within the button reaches
            // it.
            this.rootLayout.setOnClickListener(((com.fenrofen.mts.binding.NextButtonBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull0));
        }
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.labelView, this.labelView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.detailView, this.detailView.getResources().getString(R.string.roboto_medium));
        }
    }
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input, and this otherwise. executeBindings only calls this when
         * the listener is non-null.
         */
        public com.fenrofen.mts.binding.NextButtonBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            } else {
                return this;
            }
        }

        @Override
        public void onClick(android.view.View view) {
            // Delegates to the most recently set listener.
            this.listener.onClick(view);
        }
    }
    // dirty flag: 0x1 clickListener, 0x2 initial bind (fonts)
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so setVariable changes nothing here and returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, since zero local fields were passed to the base.
        return false;
    }
}
