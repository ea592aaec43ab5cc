/*
 * Binds a row of label, value and action text views. A full refresh sets the medium font on all
 * three, and a click listener, when set, is attached only to tvAction. The setter records bit 0x1
 * and invalidateAll bit 0x2. executeBindings takes and clears the bits under the lock and applies
 * only the blocks their masks select.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrofen.mts.R;

/**
 * Binding implementation for a label, value and action text row
 */
public class TextActionItemBinding extends TextActionBinding  {
	// views
	private final LinearLayout llRoot;

	private long mDirtyFlags = -1;

	public TextActionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// Four slots: 0 is the root layout, 1 the value, 2 the label and 3 the action. The
		// constructor casts them by these positions.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}
	private TextActionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatTextView) bindings[2]
				, (AppCompatTextView) bindings[1]
				, (AppCompatTextView) bindings[3]
		);
		this.tvLabel.setTag(null);
		this.tvValue.setTag(null);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.tvAction.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Setting 0x2 alone is enough, because the listener blocks use mask 0x3 and run on
			// either bit.
			mDirtyFlags = 0x2L;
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
	public void setClickListener(View.OnClickListener ClickListener) {
		this.clickListener = ClickListener;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Clearing inside the lock lets a setter called during this pass leave its bit for the
			// next one.
			mDirtyFlags = 0;
		}
		View.OnClickListener clickListener = this.clickListener;
		TextActionClickListener androidViewViewOnClickListener = null;

		if ((dirtyFlags & 0x3L) != 0) {

			if (clickListener != null) {
				// The wrapper is built once per binding and reused. A null listener skips this
				// block, so tvAction's listener is cleared.
				androidViewViewOnClickListener = mClickListenerCache == null ? (mClickListenerCache = new TextActionClickListener()) : mClickListenerCache;
				androidViewViewOnClickListener = androidViewViewOnClickListener.setDelegate(clickListener);
			}
		}
		// batch finished
		if ((dirtyFlags & 0x2L) != 0) {
			// Example: right after construction the flags are 0x2, so fonts are set and tvAction
			// gets a null listener until setClickListener adds bit 0x1.
			com.fenrofen.mts.util.FontUtils.setFont(tvLabel,tvLabel.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(tvValue,tvValue.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(tvAction,tvAction.getResources().getString(R.string.roboto_medium));
		}
		if ((dirtyFlags & 0x3L) != 0) {

			this.tvAction.setOnClickListener(androidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations

	public static class TextActionClickListener implements View.OnClickListener {
		private View.OnClickListener delegate;

		public TextActionClickListener setDelegate(View.OnClickListener delegate) {
			this.delegate = delegate;
			return delegate == null ? null : this;
		}
		@Override
		public void onClick(View arg0) {
			this.delegate.onClick(arg0);
		}
	}
	private final static ViewDataBinding.IncludedLayouts sIncludes = null;
	private final static SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = null;
	}
	// variables
	private TextActionClickListener mClickListenerCache;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted; setClickListener is the only way to supply the listener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
