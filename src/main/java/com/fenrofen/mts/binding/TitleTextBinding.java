/*
 * Binds a title layout. The constructor maps four views, passes the title, subtitle and footer
 * views to the base, keeps the root layout privately and schedules the first pass.
 * setClickListener stores a listener, sets a dirty bit and requests a rebind. executeBindings
 * snapshots the flags under the lock, attaches the listener to the root layout through one reused
 * OnClickForwarder and, on the initial-bind bit only, applies the medium font to all three text
 * views.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TitleTextBinding extends com.fenrofen.mts.binding.TitleTextBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, since every slot is filled from the bound views.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    // variables
    private com.fenrofen.mts.binding.TitleTextBinding.OnClickForwarder clickForwarder;

    public TitleTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The four slots are 0 for the root layout, 1 for the footer, 2 for the title and 3 for
        // the subtitle. The base receives them as title, subtitle, footer, so the index order
        // differs from the argument order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        // The initializer has left every dirty bit set. This narrows the flags to the initial-bind
        // bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits. Bit 0x2 also rebinds the listener, because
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
            // The bit is set under the lock that executeBindings holds while it snapshots and
            // clears the flags, so the change is not lost.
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
            dirtyFlags = mDirtyFlags;
            // Any bit set after this line belongs to the next pass, not this one.
            mDirtyFlags = 0;
        }
        com.fenrofen.mts.binding.TitleTextBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull0 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Example: a setClickListener(l) after the first pass leaves the flags at 0x1. Since 0x1 &
        // 0x3 is nonzero, the listener is rebound; since 0x1 & 0x2 is zero, the fonts stay as they
        // are.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null listener gives a null forwarder, which removes the root's click listener.
                // Otherwise the same forwarder is reused with a new target.
                clickForwarderAndroidViewViewOnClickListenerNull0 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.TitleTextBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The listener goes on the root layout, so a tap anywhere within the title, subtitle
            // or footer reaches it.
            this.rootLayout.setOnClickListener(((com.fenrofen.mts.binding.TitleTextBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull0));
        }
        // Reached only through the initial-bind bit, so the three fonts are applied once per
        // invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.footerView, this.footerView.getResources().getString(R.string.roboto_medium));
        }
    }
    /**
     * Kept per binding and reused, so a changed listener replaces only the target and not the
     * object attached to the root.
     */
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input and this otherwise. executeBindings only passes a non-null
         * listener.
         */
        public com.fenrofen.mts.binding.TitleTextBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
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
        // No variable id is accepted, so setVariable returns false and changes nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the base, so no field change can trigger a rebind.
        return false;
    }
}
