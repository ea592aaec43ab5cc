package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

/**
 * Abstract binding for a label, value and action text row
 */
public abstract class TextActionBinding extends ViewDataBinding {
	public final AppCompatTextView tvLabel;
	public final AppCompatTextView tvValue;
	public final AppCompatTextView tvAction;

	/**
	 * Set through setClickListener. The implementation attaches it only to tvAction.
	 */
	protected View.OnClickListener clickListener;

	/**
	 * The parameter order must match the order in which the subclass passes its casts from the
	 * bindings array.
	 */
	protected TextActionBinding(android.databinding.DataBindingComponent bindingComponent
			, View root
			, int localFieldCount
			, AppCompatTextView tvLabel
			, AppCompatTextView tvValue
			, AppCompatTextView tvAction
	) {
		super(bindingComponent, root, localFieldCount);
		this.tvLabel = tvLabel;
		this.tvValue = tvValue;
		this.tvAction = tvAction;
	}

	/**
	 * Sets the click listener for the action text view
	 */
	public abstract void setClickListener(View.OnClickListener ClickListener);

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
