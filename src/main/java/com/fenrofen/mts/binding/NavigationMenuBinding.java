/*
 * Declares the shared shape of the navigation drawer binding. It holds public final references to
 * the drawer's image views, root layout, eleven row layouts and five text views, plus the click
 * listener field that a concrete subclass stores and applies. A subclass supplies every view
 * through the constructor in a fixed order and implements setClickListener. getClickListener only
 * reads back what that implementation stored.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Binding for the navigation drawer menu
 */
public abstract class NavigationMenuBinding extends ViewDataBinding {
	public final AppCompatImageView ivAbout;
	public final AppCompatImageView ivAlertsAndDetours;
	public final AppCompatImageView ivCustFeedback;
	public final AppCompatImageView ivFaresAndPasses;
	public final AppCompatImageView ivHelp;
	public final AppCompatImageView ivLanguage;
	public final AppCompatImageView ivLiveChat;
	public final AppCompatImageView ivMapsAndRoutes;
	public final AppCompatImageView ivShare;
	public final AppCompatImageView ivSignInArrow;
	public final AppCompatImageView ivSignedInArrow;
	public final LinearLayout llRoot;
	public final AppCompatImageView ivLogo;
	public final RelativeLayout rowLayout1;
	public final RelativeLayout rowLayout2;
	public final RelativeLayout rowLayout3;
	public final RelativeLayout rowLayout4;
	public final RelativeLayout rowLayout5;
	public final RelativeLayout rowLayout6;
	public final RelativeLayout rowLayout7;
	public final RelativeLayout rowLayout8;
	public final RelativeLayout rowLayout9;
	public final RelativeLayout rowLayout10;
	public final RelativeLayout rowLayout11;

	public final AppCompatTextView tvHeading;
	public final AppCompatTextView tvSubtitle;
	public final AppCompatTextView tvSectionLabel;
	public final AppCompatTextView tvDescription;
	public final AppCompatTextView tvFooter;

	/**
	 * Written by the subclass's setClickListener and read during its binding pass; stays null
	 * until that setter is called.
	 */
	protected View.OnClickListener clickListener;

	/**
	 * The parameter order is the contract with subclasses, which pass views by position. Swapping
	 * two parameters of the same type would still compile but would bind the wrong views, for
	 * example two rows or two image views trading places.
	 */
	protected NavigationMenuBinding(android.databinding.DataBindingComponent bindingComponent
			, View root
			, int localFieldCount
			, AppCompatImageView ivAbout
			, AppCompatImageView ivAlertsAndDetours
			, AppCompatImageView ivCustFeedback
			, AppCompatImageView ivFaresAndPasses
			, AppCompatImageView ivHelp
			, AppCompatImageView ivLanguage
			, AppCompatImageView ivLiveChat
			, AppCompatImageView ivMapsAndRoutes
			, AppCompatImageView ivShare
			, AppCompatImageView ivSignInArrow
			, AppCompatImageView ivSignedInArrow
			, LinearLayout llRoot
			, AppCompatImageView ivLogo
			, RelativeLayout rowLayout1
			, RelativeLayout rowLayout2
			, RelativeLayout rowLayout3
			, RelativeLayout rowLayout4
			, RelativeLayout rowLayout5
			, RelativeLayout rowLayout6
			, RelativeLayout rowLayout7
			, RelativeLayout rowLayout8
			, RelativeLayout rowLayout9
			, RelativeLayout rowLayout10
			, RelativeLayout rowLayout11
			, AppCompatTextView tvHeading
			, AppCompatTextView tvSubtitle
			, AppCompatTextView tvSectionLabel
			, AppCompatTextView tvDescription
			, AppCompatTextView tvFooter
	) {
		// localFieldCount sizes the base class's tracking of observable fields;
		// NavigationDrawerBinding passes 0 because it observes none.
		super(bindingComponent, root, localFieldCount);
		this.ivAbout = ivAbout;
		this.ivAlertsAndDetours = ivAlertsAndDetours;
		this.ivCustFeedback = ivCustFeedback;
		this.ivFaresAndPasses = ivFaresAndPasses;
		this.ivHelp = ivHelp;
		this.ivLanguage = ivLanguage;
		this.ivLiveChat = ivLiveChat;
		this.ivMapsAndRoutes = ivMapsAndRoutes;
		this.ivShare = ivShare;
		this.ivSignInArrow = ivSignInArrow;
		this.ivSignedInArrow = ivSignedInArrow;
		this.llRoot = llRoot;
		this.ivLogo = ivLogo;
		this.rowLayout1 = rowLayout1;
		this.rowLayout2 = rowLayout2;
		this.rowLayout3 = rowLayout3;
		this.rowLayout4 = rowLayout4;
		this.rowLayout5 = rowLayout5;
		this.rowLayout6 = rowLayout6;
		this.rowLayout7 = rowLayout7;
		this.rowLayout8 = rowLayout8;
		this.rowLayout9 = rowLayout9;
		this.rowLayout10 = rowLayout10;
		this.rowLayout11 = rowLayout11;
		this.tvHeading = tvHeading;
		this.tvSubtitle = tvSubtitle;
		this.tvSectionLabel = tvSectionLabel;
		this.tvDescription = tvDescription;
		this.tvFooter = tvFooter;
	}

	/**
	 * Sets the click listener for the row {@link android.widget.RelativeLayout} views
	 */
	public abstract void setClickListener(View.OnClickListener ClickListener);

	/**
	 * Returns the listener last stored, or null if none was set. In NavigationDrawerBinding the
	 * rows hold a wrapper around it, not this object itself.
	 */
	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
