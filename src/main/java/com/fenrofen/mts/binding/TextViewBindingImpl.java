/*
 * Binds a layout with a single AppCompatTextView and no variables, so its only work is setting one
 * font. dirtyFlags has one meaningful bit, 0x1, set by invalidateAll. The constructor calls
 * invalidateAll, so the first binding pass applies the font. Later passes do nothing unless
 * invalidateAll runs again.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TextViewBindingImpl extends TextViewBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because mapBindings finds the single view, slot 0 of a one-slot array, without an id
     * entry.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1;

    public TextViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }

    private TextViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[0]);
        this.tvMsg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x1 requests the font pass regardless of any earlier state.
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means an invalidateAll during this pass still leaves a bit
            // for the next one.
            this.dirtyFlags = 0;
        }

        // Runs after construction and after each invalidateAll, passing the roboto_medium string
        // to FontUtils.setFont for tvMsg.
        if ((dirtyFlags & 0x1l) != 0) {
            FontUtils.setFont(this.tvMsg, this.tvMsg.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id, since this layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing but invalidateAll causes a rebind.
        return false;
    }
}
