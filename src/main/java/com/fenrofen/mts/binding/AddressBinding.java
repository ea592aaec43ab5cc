/*
 * Concrete binding for the address layout. The constructor locates the views. Each pass of
 * executeBindings reads the dirty bits under the object lock, clears them, and reapplies the click
 * listener to the address layout when any listener-related bit is set. Clicks go through a reused
 * wrapper that forwards to the stored listener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;

public class AddressBinding extends AbstractAddressBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Views found by id rather than by binding tag go into these slots of the array that
        // mapBindings returns.
        viewsWithIds.put(R.id.loc_icn, 1);
        viewsWithIds.put(R.id.addr_field, 2);
    }

    /**
     * -1 sets every bit, so the binding reports pending work until the constructor's invalidateAll
     * narrows the value to 2.
     */
    private long dirtyFlags = -1L;

    private AddressClickWrapper clickWrapper;

    public AddressBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private AddressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes addressLayout; locationIcon takes slot 2 and addressLabel
        // takes slot 1.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (RelativeLayout) bindings[0], (AppCompatTextView) bindings[1]);
        this.addressLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        AddressClickWrapper listener = null;
        // Mask 3 covers bit 0 and the full-rebind bit 1, so after invalidateAll (flags 2) the
        // listener step still runs.
        if ((dirtyFlags & 3L) != 0L && clickListener != null) {
            AddressClickWrapper clickWrapper = this.clickWrapper;
            if (clickWrapper == null) {
                clickWrapper = new AddressClickWrapper();
                this.clickWrapper = clickWrapper;
            }
            listener = clickWrapper.setListener(clickListener);
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.addressLayout.setOnClickListener(listener);
        }
    }

    public static class AddressClickWrapper implements View.OnClickListener {

        private View.OnClickListener listener;

        public AddressClickWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the caller clear the view's listener instead
            // of attaching a wrapper that would forward to nothing.
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
