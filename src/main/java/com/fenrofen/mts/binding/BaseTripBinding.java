/*
 * Defines an abstract binding that exposes twenty-two views of one layout as public final fields
 * and holds a single click listener variable. TripHomeBinding, its subclass shown here, supplies
 * the views from a mapped bindings array and implements setClickHandler. During its binding pass
 * it attaches the stored listener to several of these views.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class BaseTripBinding extends ViewDataBinding {

    /**
     * Each field is final and set once in the constructor. Afterward only the state of the
     * referenced view changes, never which view a field points to.
     */
    public final AppCompatImageView backImage;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final CoordinatorLayout coordinatorLayout;
    public final CardView bottomSheetCard;
    public final FrameLayout topOverlay;
    public final FrameLayout startEndTripOverlay;
    public final AppCompatImageView trailingImage;
    public final AppCompatImageView destImage;
    public final LinearLayout toolbarLayout;
    public final LinearLayout bottomSheetLayout;
    public final AppCompatImageView markerIcon;
    public final RelativeLayout markerLayout;
    public final RelativeLayout startedTripToolbar;
    public final RecyclerView contactsList;
    public final RecyclerView favoritesList;
    public final AppCompatTextView titleText;
    public final CardView detailsCard;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView tertiaryText;
    public final AppCompatTextView quaternaryText;

    /**
     * This is the only binding variable here. Until a setter runs it is null, and TripHomeBinding
     * then attaches a null click listener to its views.
     */
    protected View.OnClickListener clickHandler;

    /**
     * Arguments are matched by position, so two neighbouring parameters of the same type, such as
     * the two buttons or the two FrameLayouts, trade places silently if a caller lists its slots
     * in the wrong order.
     */
    protected BaseTripBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              AppCompatImageView backImage, AppCompatButton primaryButton, AppCompatButton secondaryButton,
                              CoordinatorLayout coordinatorLayout, CardView bottomSheetCard, FrameLayout topOverlay,
                              FrameLayout startEndTripOverlay, AppCompatImageView trailingImage, AppCompatImageView destImage,
                              LinearLayout toolbarLayout, LinearLayout bottomSheetLayout, AppCompatImageView markerIcon,
                              RelativeLayout markerLayout, RelativeLayout startedTripToolbar, RecyclerView contactsList,
                              RecyclerView favoritesList, AppCompatTextView titleText, CardView detailsCard, AppCompatTextView primaryText,
                              AppCompatTextView secondaryText, AppCompatTextView tertiaryText, AppCompatTextView quaternaryText) {
        super(bindingComponent, root, localFieldCount);

        this.backImage = backImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.coordinatorLayout = coordinatorLayout;
        this.bottomSheetCard = bottomSheetCard;
        this.topOverlay = topOverlay;
        this.startEndTripOverlay = startEndTripOverlay;
        this.trailingImage = trailingImage;
        this.destImage = destImage;
        this.toolbarLayout = toolbarLayout;
        this.bottomSheetLayout = bottomSheetLayout;
        this.markerIcon = markerIcon;
        this.markerLayout = markerLayout;
        this.startedTripToolbar = startedTripToolbar;
        this.contactsList = contactsList;
        this.favoritesList = favoritesList;
        this.titleText = titleText;
        this.detailsCard = detailsCard;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.quaternaryText = quaternaryText;
    }

    /**
     * The concrete binding decides which views receive this listener, and getClickHandler returns
     * whatever it stored.
     */
    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
