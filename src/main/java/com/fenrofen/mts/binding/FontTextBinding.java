/*
 * Holds the single text view that is the layout's root and has no variables. invalidateAll sets
 * its one dirty bit, executeBindings makes one FontUtils.setFont call, and after that
 * hasPendingBindings reports false.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;

/**
 * Font binding for a single TextView, applying the roboto_medium font.
 */
public class FontTextBinding extends TextBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only view is found through its tag, not by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FontTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the root text view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FontTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.AppCompatTextView) bindings[0]
        );
        // Clears the tag mapBindings used to find the root view.
        this.alertRoutesAffectedList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag and nothing else sets it, so the font is applied again only
            // after invalidateAll.
            mDirtyFlags = 0x1L;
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags were cleared above, so a later pass with no invalidateAll in between does
        // nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.alertRoutesAffectedList, this.alertRoutesAffectedList.getResources().getString(R.string.roboto_medium));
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
