/*
 * Binds a toolbar holding two radio choices whose checked state and text colors follow one
 * Boolean, plus one click handler shared by five views. setClickHandler sets bit 0x1, setActive
 * bit 0x2 and invalidateAll bit 0x4, and each requests a rebind. executeBindings takes and clears
 * the bits under the lock. It recomputes colors and checked states for 0x2 or 0x4, fonts for 0x4,
 * and listeners for 0x1 or 0x4.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;

/**
 * Binds a toolbar with two radio choices. The active flag decides which radio is checked and which
 * color the titleText and the labelText take.
 */
public class ToolbarRadioBinding extends RadioChoiceBindingBase  {


	// views
	private final LinearLayout llRoot;
	private final AppCompatTextView tvLabel;

	private long mDirtyFlags = -1;

	public ToolbarRadioBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// Ten slots. Slot 9 is found through the llToolBar id in sViewsWithIds, and slots 0 and 2
		// are kept in this class rather than passed to the base class.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private ToolbarRadioBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppCompatTextView) bindings[4]
				, (LinearLayout) bindings[3]
				, (RadioButton) bindings[5]
				, (AppCompatImageView) bindings[1]
				, (RelativeLayout) bindings[9]
				, (AppCompatTextView) bindings[7]
				, (RadioButton) bindings[8]
				, (LinearLayout) bindings[6]
		);
		// Tags are cleared on every view found by tag; the slot 9 view, found by id, is left
		// alone.
		this.titleText.setTag(null);
		this.group.setTag(null);
		this.radioOne.setTag(null);
		this.icon.setTag(null);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.tvLabel = (AppCompatTextView) bindings[2];
		this.tvLabel.setTag(null);
		this.labelText.setTag(null);
		this.radioTwo.setTag(null);
		this.footerGroup.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x4 alone selects every block in executeBindings, because each mask includes it.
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
	public void setClickHandler(View.OnClickListener ClickHandler) {
		this.clickHandler = ClickHandler;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public void setActive(Boolean active) {
		// A null value is accepted here and is unboxed as false at bind time.
		this.active = active;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(20);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener clickHandler = this.clickHandler;
		ToolbarClickListener androidViewViewOnClickListener = null;
		Boolean active = this.active;

		if ((dirtyFlags & 0x5L) != 0) {

			if (clickHandler != null) {
				androidViewViewOnClickListener = mClickListenerCache == null ? (mClickListenerCache = new ToolbarClickListener()) : mClickListenerCache;
				androidViewViewOnClickListener = androidViewViewOnClickListener.setDelegate(clickHandler);
			}
		}
		int titleColor = 0;
		int labelColor = 0;
		boolean radioOneAndroidBooleanActive = false;
		boolean radioTwoAndroidBooleanNega = false;
		if ((dirtyFlags & 0x6L) != 0) {

			// safeUnbox turns null into false, so a null active checks radioTwo exactly as false
			// does.
			radioOneAndroidBooleanActive = ViewDataBinding.safeUnbox(active);
			// The two radios always get opposite checked states from the same value.
			radioTwoAndroidBooleanNega = ! radioOneAndroidBooleanActive;
			if((dirtyFlags & 0x6L) != 0) {
				if(radioOneAndroidBooleanActive) {
					dirtyFlags |= 0x10L;
					dirtyFlags |= 0x40L;
					dirtyFlags |= 0x100L;
					dirtyFlags |= 0x400L;
				} else {
					dirtyFlags |= 0x8L;
					dirtyFlags |= 0x20L;
					dirtyFlags |= 0x80L;
					dirtyFlags |= 0x200L;
				}
			}
			// The two color resources swap places. When active is true, the titleText gets
			// color_e72b22 and the labelText gets color_181746; when it is false, they are reversed.
			labelColor = radioOneAndroidBooleanActive ? getColorFromResource(labelText, R.color.color_181746) : getColorFromResource(labelText, R.color.color_e72b22);
			titleColor = radioOneAndroidBooleanActive ? getColorFromResource(this.titleText, R.color.color_e72b22) : getColorFromResource(this.titleText, R.color.color_181746);
		}
		// batch finished
		if ((dirtyFlags & 0x6L) != 0) {


			this.titleText.setTextColor(titleColor);


			// Example: setActive(true) followed by a pass with flags 0x2 checks radioOne, unchecks
			// radioTwo and sets both colors. Fonts and listeners are untouched because 0x4 and 0x1
			// are clear.
			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioOne, radioOneAndroidBooleanActive);

			this.labelText.setTextColor(labelColor);


			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(radioTwo, radioTwoAndroidBooleanNega);

		}
		if ((dirtyFlags & 0x4L) != 0) {
			// Full refresh only: sets the medium font on titleText, tvLabel and labelText.
			com.fenrofen.mts.util.FontUtils.setFont(titleText,titleText.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(this.tvLabel,this.tvLabel.getResources().getString(R.string.roboto_medium));com.fenrofen.mts.util.FontUtils.setFont(this.labelText,this.labelText.getResources().getString(R.string.roboto_medium));
		}
		if ((dirtyFlags & 0x5L) != 0) {

			// group, radioOne, icon, radioTwo and footerGroup share one wrapper, so the handler
			// must tell them apart by the view passed in. A null handler clears all five.
			this.group.setOnClickListener(androidViewViewOnClickListener);
			this.radioOne.setOnClickListener(androidViewViewOnClickListener);
			this.icon.setOnClickListener(androidViewViewOnClickListener);
			this.radioTwo.setOnClickListener(androidViewViewOnClickListener);
			this.footerGroup.setOnClickListener(androidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations

	public static class ToolbarClickListener implements View.OnClickListener {
		private View.OnClickListener delegate;

		/**
		 * Returns null for a null delegate, so the caller attaches no listener.
		 */
		public ToolbarClickListener setDelegate(View.OnClickListener delegate) {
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
		sViewsWithIds = new SparseIntArray();
		// Only llToolBar is located by id, into slot 9; every other bound view is found by tag.
		sViewsWithIds.put(R.id.llToolBar, 9);
	}
	// variables
	private ToolbarClickListener mClickListenerCache;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are not accepted by id; use setActive and setClickHandler instead.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
