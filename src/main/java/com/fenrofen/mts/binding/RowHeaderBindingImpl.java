/*
 * Binds the header name of a TripResultsItem to the single text view of a header row. setItem
 * stores the item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings takes and clears the bits and rewrites the text when either bit is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.data.network.model.TripResultsItem;

public class RowHeaderBindingImpl extends RowHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No view is looked up by id; the one text view sits in slot 0 of the one-slot array from
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    private final AppCompatTextView headerText;

    public RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );

        this.headerText = (AppCompatTextView) bindings[0];
        this.headerText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, so the next pass rebinds even if the item did not
            // change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setItem(TripResultsItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared under the lock, so a setItem that runs during the pass
            // schedules another one.
            mDirtyFlags = 0;
        }
        TripResultsItem item = this.item;
        java.lang.String headerName = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item, headerName stays null and the text view receives null.
            if (item != null) {
                // read item.headerName
                headerName = item.getHeaderName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, headerName);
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
