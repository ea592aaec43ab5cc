/*
 * Concrete binding for a two-label layout that maps three views and applies a fixed font to both
 * labels on each full refresh. It has no variables, so its lock-guarded mask uses only bit 0x1,
 * raised by invalidateAll and cleared by executeBindings. hasPendingBindings therefore reports
 * true from an invalidation until the next pass runs.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TwoLabelBindingImpl extends TwoLabelBinding {

    /**
     * no included layouts and no views with ids
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means all three views are located through layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * view binding to
     */
    private final RelativeLayout rootLayout;

    /**
     * constructor
     */
    public TwoLabelBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // There are three slots: 0 is rootLayout, 1 is productData and 2 is productRate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TwoLabelBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        // Slot 0 is not passed to the parent, so this class keeps a field for it in order to clear
        // its tag.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        productData.setTag(null);
        productRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The call from the constructor replaces the -1 start value set by the field
            // initializer, so the first pass applies the fonts.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * returns true if there are pending databindings that weren't executed
     * @return
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * applies the changed variables to the views
     */
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both labels get the font only when bit 0x1 is set, which only invalidateAll does.
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(productData, productData.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(productRate, productRate.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this binding declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
