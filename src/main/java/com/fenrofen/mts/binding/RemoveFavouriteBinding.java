package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

/**
 * Abstract binding for the remove favourite confirmation
 */
public abstract class RemoveFavouriteBinding extends ViewDataBinding {
	public final AppCompatTextView tvRemove;
	public final AppCompatTextView tvConfirm;

	/**
	 * Set through setItemName. The implementation formats it into the message text on the next
	 * rebind.
	 */
	protected String itemName;
	protected View.OnClickListener clickListener;

	/**
	 * The parameter order must match the order in which the subclass passes its casts from the
	 * bindings array.
	 */
	protected RemoveFavouriteBinding(android.databinding.DataBindingComponent bindingComponent
			, View root
			, int localFieldCount
			, AppCompatTextView tvRemove
			, AppCompatTextView tvConfirm
	) {
		super(bindingComponent, root, localFieldCount);
		this.tvRemove = tvRemove;
		this.tvConfirm = tvConfirm;
	}

	/**
	 * Sets the name of the item shown in the removal message
	 */
	public abstract void setItemName(String itemName);

	/**
	 * Sets the click listener for the views
	 */
	public abstract void setClickListener(View.OnClickListener ClickListener);

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public String getItemName() {
		return itemName;
	}
}
