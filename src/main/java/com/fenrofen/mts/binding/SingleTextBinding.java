/*
 * Binds a layout whose root view is itself the text view. sViewsWithIds is null, and mapBindings
 * fills a single slot, index 0, which the base receives as the text view. setClickListener stores
 * a listener, sets a dirty bit and requests a rebind. executeBindings then attaches the listener
 * to the text view through a reused OnClickForwarder and, on the initial-bind bit, sets the medium
 * font.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class SingleTextBinding extends com.fenrofen.mts.binding.SingleTextBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, because the only view comes from the root slot.
        sViewsWithIds = null;
    }
    // variables
    private com.fenrofen.mts.binding.SingleTextBinding.OnClickForwarder clickForwarder;

    public SingleTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A single slot is needed, since index 0 holds both the root and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SingleTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[0]
            );
        this.alertRoutesAffectedList.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits. Bit 0x2 alone also rebinds the listener, because
                // executeBindings tests the listener with mask 0x3.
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
            // The bit is set under the same lock that executeBindings uses, so a change made
            // during a pass leads to a further pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-then-clear keeps a bit set by another thread from being lost between reading
            // the flags and clearing them.
            mDirtyFlags = 0;
        }
        com.fenrofen.mts.binding.SingleTextBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull0 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: after the first pass, setClickListener(l) leaves the flags at 0x1. Since 0x1 &
        // 0x3 is nonzero, the listener is rebound; since 0x1 & 0x2 is zero, the font is left
        // alone.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null listener gives a null forwarder, which clears the text view's click
                // listener. Otherwise the one forwarder is created on first use and retargeted.
                clickForwarderAndroidViewViewOnClickListenerNull0 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.SingleTextBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.alertRoutesAffectedList.setOnClickListener(((com.fenrofen.mts.binding.SingleTextBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull0));
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on the initial-bind bit, so the font is set once per invalidateAll.
            FontUtils.setFont(this.alertRoutesAffectedList, this.alertRoutesAffectedList.getResources().getString(R.string.roboto_medium));
        }
    }
    /**
     * One instance per binding stays attached across listener changes, with only its target
     * replaced.
     */
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input and this otherwise. It is called here only with a non-null
         * listener.
         */
        public com.fenrofen.mts.binding.SingleTextBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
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
        // Every variable id is rejected, so setVariable returns false and changes nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so there is nothing to observe.
        return false;
    }
}
