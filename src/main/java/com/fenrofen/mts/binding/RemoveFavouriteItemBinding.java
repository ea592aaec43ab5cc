/*
 * Binds the remove-favourite confirmation card. It formats a message from itemName, sets fonts on
 * four text views and gives tvRemove and tvConfirm one shared click listener. Each setter stores
 * its value, sets a bit and requests a rebind: bit 0x1 is the listener, 0x2 the item name and 0x4
 * a full refresh. executeBindings clears the bits and updates only the views whose own bit or the
 * full-refresh bit is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

/**
 * Binding implementation for the remove favourite confirmation
 */
public class RemoveFavouriteItemBinding extends RemoveFavouriteBinding  {
	// views
	private final CardView cvContainer;
	private final AppCompatTextView tvTitle;
	private final AppCompatTextView tvMessage;

	private long mDirtyFlags = -1;

	public RemoveFavouriteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// Five slots: 0 is the card, 1 the title, 2 the message, 3 tvConfirm and 4 tvRemove. The
		// constructor reads them by these positions.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private RemoveFavouriteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatTextView) bindings[4]
				, (AppCompatTextView) bindings[3]
		);
		this.tvRemove.setTag(null);
		this.tvConfirm.setTag(null);
		this.cvContainer = (CardView) bindings[0];
		this.cvContainer.setTag(null);
		this.tvTitle = (AppCompatTextView) bindings[1];
		this.tvTitle.setTag(null);
		this.tvMessage = (AppCompatTextView) bindings[2];
		this.tvMessage.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x4 alone selects every block in executeBindings, since each mask includes it.
			mDirtyFlags = 0x4L;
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
	public void setItemName(String itemName) {
		this.itemName = itemName;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		// Example: setItemName after the first pass leaves flags 0x2, so only the message is
		// rebuilt; fonts and listeners stay as they were.
		notifyPropertyChanged(33);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener clickListener = this.clickListener;
		String itemName = this.itemName;
		String tvMessageAndroidStringRemove_fav_msgItemName = null;
		RemoveFavouriteClickListener androidViewViewOnClickListener = null;

		// Mask 0x5 selects this block for a new listener or a full refresh.
		if ((dirtyFlags & 0x5L) != 0) {

			if (clickListener != null) {
				// The wrapper is created once and its delegate swapped. A null listener skips this
				// and leaves the local null, which clears both buttons' listeners below.
				androidViewViewOnClickListener = mClickListenerCache == null ? (mClickListenerCache = new RemoveFavouriteClickListener()) : mClickListenerCache;
				androidViewViewOnClickListener = androidViewViewOnClickListener.setDelegate(clickListener);
			}
		}
		if ((dirtyFlags & 0x6L) != 0) {


				// itemName is the only format argument for the remove_fav_msg string, and a null
				// name is handed to String.format unchanged.
				tvMessageAndroidStringRemove_fav_msgItemName = String.format(tvMessage.getResources().getString(R.string.remove_fav_msg), itemName);
		}
		// batch finished
		if ((dirtyFlags & 0x5L) != 0) {

			// Both buttons get the same wrapper, so the delegate tells them apart by the view it
			// receives.
			this.tvRemove.setOnClickListener(androidViewViewOnClickListener);
			this.tvConfirm.setOnClickListener(androidViewViewOnClickListener);
		}
		if ((dirtyFlags & 0x4L) != 0) {
			com.fenrofen.mts.util.FontUtils.setFont(tvRemove,tvRemove.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(tvConfirm,tvConfirm.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(tvTitle,tvTitle.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(tvMessage,tvMessage.getResources().getString(R.string.roboto_regular));
		}
		if ((dirtyFlags & 0x6L) != 0) {
			// Sets the formatted text through the data binding text adapter, only when the name
			// changed or on a full refresh.
			android.databinding.adapters.TextViewBindingAdapter.setText(tvMessage, tvMessageAndroidStringRemove_fav_msgItemName);
		}
	}
	// Listener Stub Implementations

	public static class RemoveFavouriteClickListener implements View.OnClickListener {
		private View.OnClickListener delegate;

		public RemoveFavouriteClickListener setDelegate(View.OnClickListener delegate) {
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
	private RemoveFavouriteClickListener mClickListenerCache;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are accepted by id; use setItemName and setClickListener instead.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
