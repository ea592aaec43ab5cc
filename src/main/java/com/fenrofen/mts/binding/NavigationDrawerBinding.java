/*
 * Binds the navigation drawer layout. It finds 38 views in the inflated root and hands most of
 * them to NavigationMenuBinding. It keeps nine text views of its own, then applies fonts and one
 * shared click listener. Setters and invalidateAll record changes as bits in mDirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits under the instance lock and
 * touches only the views whose bit is set. Bit 0x1 marks a new click listener and bit 0x2 a full
 * refresh, so fonts are set only on a full refresh while listeners are set on either.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;

/**
 * Binding implementation for the navigation drawer menu
 */
public class NavigationDrawerBinding extends NavigationMenuBinding {
	// views
	private final AppCompatTextView tvSignIn;
	private final AppCompatTextView tvMaps;
	private final AppCompatTextView tvAlerts;
	private final AppCompatTextView tvFares;
	private final AppCompatTextView tvFeedback;
	private final AppCompatTextView tvLiveChat;
	private final AppCompatTextView tvHelp;
	private final AppCompatTextView tvLanguage;
	private final AppCompatTextView tvAbout;

	/**
	 * Starts with every bit set; the constructor's closing invalidateAll call replaces it with
	 * 0x2, so the first pass applies fonts and listeners.
	 */
	private long mDirtyFlags = -1;

	public NavigationDrawerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// mapBindings fills a 38-slot array. Slots 26 to 37 come from the ids in sViewsWithIds and
		// the rest are views it finds by tag; the private constructor reads the views out of it by
		// position.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
	}

	private NavigationDrawerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts are positional and must match the parameter order of NavigationMenuBinding's
		// constructor. A shifted index hands a view to the wrong field, or throws
		// ClassCastException when the types differ. The 0 means no observable fields are tracked,
		// which is why onFieldChange never reports a change.
		super(bindingComponent, root, 0
				, (AppCompatImageView) bindings[36]
				, (AppCompatImageView) bindings[30]
				, (AppCompatImageView) bindings[32]
				, (AppCompatImageView) bindings[31]
				, (AppCompatImageView) bindings[34]
				, (AppCompatImageView) bindings[35]
				, (AppCompatImageView) bindings[33]
				, (AppCompatImageView) bindings[29]
				, (AppCompatImageView) bindings[37]
				, (AppCompatImageView) bindings[27]
				, (AppCompatImageView) bindings[28]
				, (LinearLayout) bindings[0]
				, (AppCompatImageView) bindings[26]
				, (RelativeLayout) bindings[22]
				, (RelativeLayout) bindings[9]
				, (RelativeLayout) bindings[13]
				, (RelativeLayout) bindings[11]
				, (RelativeLayout) bindings[17]
				, (RelativeLayout) bindings[19]
				, (RelativeLayout) bindings[15]
				, (RelativeLayout) bindings[7]
				, (RelativeLayout) bindings[24]
				, (RelativeLayout) bindings[1]
				, (RelativeLayout) bindings[4]
				, (AppCompatTextView) bindings[5]
				, (AppCompatTextView) bindings[20]
				, (AppCompatTextView) bindings[2]
				, (AppCompatTextView) bindings[3]
				, (AppCompatTextView) bindings[6]
		);
		// Each view found by tag has its tag cleared here; the image views found through
		// sViewsWithIds are left as they are.
		llRoot.setTag(null);
		this.tvSignIn = (AppCompatTextView) bindings[10];
		this.tvSignIn.setTag(null);
		this.tvMaps = (AppCompatTextView) bindings[12];
		this.tvMaps.setTag(null);
		this.tvAlerts = (AppCompatTextView) bindings[14];
		this.tvAlerts.setTag(null);
		this.tvFares = (AppCompatTextView) bindings[16];
		this.tvFares.setTag(null);
		this.tvFeedback = (AppCompatTextView) bindings[18];
		this.tvFeedback.setTag(null);
		this.tvLiveChat = (AppCompatTextView) bindings[21];
		this.tvLiveChat.setTag(null);
		this.tvHelp = (AppCompatTextView) bindings[23];
		this.tvHelp.setTag(null);
		this.tvLanguage = (AppCompatTextView) bindings[25];
		this.tvLanguage.setTag(null);
		this.tvAbout = (AppCompatTextView) bindings[8];
		this.tvAbout.setTag(null);
		this.rowLayout1.setTag(null);
		this.rowLayout2.setTag(null);
		this.rowLayout3.setTag(null);
		this.rowLayout4.setTag(null);
		this.rowLayout5.setTag(null);
		this.rowLayout6.setTag(null);
		this.rowLayout7.setTag(null);
		this.rowLayout8.setTag(null);
		this.rowLayout9.setTag(null);
		this.rowLayout10.setTag(null);
		this.rowLayout11.setTag(null);
		this.tvHeading.setTag(null);
		this.tvSubtitle.setTag(null);
		this.tvSectionLabel.setTag(null);
		this.tvDescription.setTag(null);
		this.tvFooter.setTag(null);
		setRootTag(root);
		// Runs last, so the first rebind sees every view field already assigned.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces the flags rather than ORing them; 0x2 alone is enough because the listener
			// blocks use mask 0x3 and so run on it too.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True while any change bit is waiting for executeBindings, including right after
			// construction.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setClickListener(View.OnClickListener ClickListener) {
		// The field is written before the bit is set, so a pass that sees 0x1 reads the new
		// listener; a null listener clears the rows' listeners on the next pass.
		this.clickListener = ClickListener;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Snapshot and clear under the lock: a setter that runs while views are being updated
			// sets fresh bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		View.OnClickListener clickListener = this.clickListener;
		NavigationClickListener androidViewViewOnClickListener = null;

		// Example: after construction and one setClickListener call the flags are 0x2 | 0x1 = 0x3,
		// so this block, the font block and the row block all run. A later setClickListener alone
		// gives 0x1, which skips fonts.
		if ((dirtyFlags & 0x3L) != 0) {
			if (clickListener != null) {
				// One wrapper is created per binding and reused, with only its delegate swapped.
				// For a null listener this branch is skipped, so the local stays null.
				androidViewViewOnClickListener = mClickListenerCache == null ? (mClickListenerCache = new NavigationClickListener()) : mClickListenerCache;
				androidViewViewOnClickListener = androidViewViewOnClickListener.setDelegate(clickListener);
			}
		}
		// Fonts are named by string resources: tvSectionLabel and tvFooter take the medium face,
		// the other twelve views the regular one.
		if ((dirtyFlags & 0x2L) != 0) {
			com.fenrofen.mts.util.FontUtils.setFont(tvSignIn, tvSignIn.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvMaps, tvMaps.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvAlerts, tvAlerts.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvFares, tvFares.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvFeedback, tvFeedback.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvLiveChat, tvLiveChat.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvHelp, tvHelp.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvLanguage, tvLanguage.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvAbout, tvAbout.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvHeading, tvHeading.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvSubtitle, tvSubtitle.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvSectionLabel, tvSectionLabel.getResources().getString(R.string.roboto_medium));
			com.fenrofen.mts.util.FontUtils.setFont(tvDescription, tvDescription.getResources().getString(R.string.roboto_regular));
			com.fenrofen.mts.util.FontUtils.setFont(tvFooter, tvFooter.getResources().getString(R.string.roboto_medium));
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// All eleven rows share one wrapper, so the delegate must tell rows apart by the view
			// passed to onClick.
			this.rowLayout1.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout2.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout3.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout4.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout5.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout6.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout7.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout8.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout9.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout10.setOnClickListener(androidViewViewOnClickListener);
			this.rowLayout11.setOnClickListener(androidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations

	public static class NavigationClickListener implements View.OnClickListener {
		private View.OnClickListener delegate;

		/**
		 * Returns this only when a delegate is given; otherwise it returns null, so the caller
		 * attaches no listener.
		 */
		public NavigationClickListener setDelegate(View.OnClickListener delegate) {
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
		// Maps resource ids to array slots for views that mapBindings locates by id; these are
		// slots 26 to 37, the logo and image views passed to the base class.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.logo, 26);
		sViewsWithIds.put(R.id.ivSignInArrow, 27);
		sViewsWithIds.put(R.id.ivSignedInArrow, 28);
		sViewsWithIds.put(R.id.ivMapsAndRoutes, 29);
		sViewsWithIds.put(R.id.ivAlertsAndDetours, 30);
		sViewsWithIds.put(R.id.ivFaresAndPasses, 31);
		sViewsWithIds.put(R.id.ivCustFeedback, 32);
		sViewsWithIds.put(R.id.ivLiveChat, 33);
		sViewsWithIds.put(R.id.ivHelp, 34);
		sViewsWithIds.put(R.id.ivLanguage, 35);
		sViewsWithIds.put(R.id.ivAbout, 36);
		sViewsWithIds.put(R.id.ivShare, 37);
	}

	// variables
	private NavigationClickListener mClickListenerCache;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted, so callers must use setClickListener directly.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
