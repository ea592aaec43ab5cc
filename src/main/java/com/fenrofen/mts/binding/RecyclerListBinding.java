/*
 * Binds a layout whose single bound view, the RecyclerView in slot 0, is exposed through
 * RecyclerViewBinding. The layout has no variables, so each binding pass only clears the change
 * flags.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding implementation for a layout holding a single {@link RecyclerView}
 */
public class RecyclerListBinding extends RecyclerViewBinding {

	private long mDirtyFlags = -1;

	public RecyclerListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// mapBindings gets one slot and no id map, so only the tagged RecyclerView is found.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}

	private RecyclerListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (RecyclerView) bindings[0]
		);
		this.recyclerView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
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
			// Nothing is bound, but the flags are still cleared so hasPendingBindings turns false
			// after one pass.
			mDirtyFlags = 0;
		}
		// batch finished
	}
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = null;
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, as this binding has no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
