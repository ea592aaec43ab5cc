package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

/**
 * Has no variables, so 0x1 is its only dirty bit, and it means a full rebind.
 */
public class RelativeTextBinding extends SingleTextBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        // No id-to-slot entries are registered for this layout.
        viewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout container;

    private long dirtyFlags = -1;
    public RelativeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the container and 1 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private RelativeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Schedules the font pass. Afterwards executeBindings() clears the bit, so later passes skip the
                // font until invalidateAll() runs again.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // The font is applied only when a full rebind is pending. With flags at zero, executeBindings() changes
        // nothing.
        if ((dirtyFlags & 0x1L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.title, this.title.getResources().getString(R.string.roboto_medium));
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
