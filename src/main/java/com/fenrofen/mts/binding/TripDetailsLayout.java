/*
 * Binds the trip details layout and gives its seven text views one font. Every view is found by
 * its binding tag, so no id map is needed and mapBindings fills eight slots, 0 to 7. All eight go
 * to TripDetailsLayoutBase, and the constructor clears their tags and calls invalidateAll. The
 * requested rebind runs executeBindings, which applies the font while bit 0x1 is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TripDetailsLayout extends TripDetailsLayoutBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null since no view is matched by id; the slot count 8 is just the root plus seven tagged
     * text views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public TripDetailsLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TripDetailsLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in TripDetailsLayoutBase's order: 0 root, 7 title, 2 subtitle, 5 value,
        // 6 unit, 3 label, 4 secondary value, 1 detail.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1]);


        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        this.labelText.setTag(null);
        this.secondaryValueText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Read and reset under the same lock invalidateAll uses, so a call landing mid-pass leaves
        // the bit set, and its requested rebind applies the fonts again.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(titleText, titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(subtitleText, subtitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(valueText, valueText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(unitText, unitText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(labelText, labelText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(secondaryValueText, secondaryValueText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(detailText, detailText.getResources().getString(R.string.roboto_medium));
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
