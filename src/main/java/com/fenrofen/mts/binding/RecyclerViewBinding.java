/*
 * Holds the RecyclerView reference for subclasses, which pass the view and their observable-field
 * count to the constructor.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewBinding extends ViewDataBinding {
	// views
	public final RecyclerView recyclerView;

	protected RecyclerViewBinding(android.databinding.DataBindingComponent bindingComponent
			, View root
			, int localFieldCount
			, RecyclerView recyclerView
	) {
		super(bindingComponent, root, localFieldCount);
		this.recyclerView = recyclerView;
	}
}
