/*
 * Abstract binding for the ride booking layout. It exposes the layout's views as public final
 * fields, assigned once by the subclass constructor. It also keeps three bindable inputs, a click
 * listener, a highlighted flag and a pickup flag, which the subclass's rebind pass turns into
 * click handlers, colours and the marker icon. The subclass setters store each input in its
 * protected field, mark a dirty bit and request a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class RideBookingBinding extends ViewDataBinding {
    public final FloatingActionButton floatingActionButton;
    public final FrameLayout frameLayout;
    public final AppCompatButton actionButton;
    public final CardView cardFrom;
    public final CardView cardTo;
    public final AppCompatTextView addressText;
    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    public final LinearLayout favoritesLayout;
    public final AppCompatImageView logoIcon;
    public final AppCompatImageView markerIcon;
    public final RelativeLayout mainLayout;
    public final AppCompatImageView pinIcon;
    public final RelativeLayout cardFromLayout;
    public final RelativeLayout cardToLayout;
    public final RelativeLayout favoritesCardLayout;
    public final RecyclerView favoritesList;
    public final AppCompatTextView fromText;
    public final AppCompatTextView toText;
    public final AppCompatImageView swapIcon;
    public final AppCompatImageView closeIcon;
    /**
     * Boxed and possibly null. The subclass unboxes null as false, which selects the
     * non-highlighted colours.
     */
    protected Boolean mHighlighted;
    /**
     * Read by the subclass's rebind pass and given to nine views through a forwarding wrapper.
     */
    protected OnClickListener mClickListener;
    /**
     * Boxed and possibly null. Null unboxes to false, which selects the ic_destination marker.
     */
    protected Boolean mPickup;

    /**
     * Stores the views as passed. The subclass decides which array slot feeds each parameter, so
     * reordering parameters here must be matched there.
     */
    protected RideBookingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 FloatingActionButton floatingActionButton, FrameLayout frameLayout,
                                 AppCompatButton actionButton, CardView cardFrom, CardView cardTo,
                                 AppCompatTextView addressText, AppCompatImageView iconOne,
                                 AppCompatImageView iconTwo, AppCompatImageView iconThree,
                                 LinearLayout favoritesLayout, AppCompatImageView logoIcon,
                                 AppCompatImageView markerIcon, RelativeLayout mainLayout,
                                 AppCompatImageView pinIcon, RelativeLayout cardFromLayout,
                                 RelativeLayout cardToLayout, RelativeLayout favoritesCardLayout,
                                 RecyclerView favoritesList, AppCompatTextView fromText,
                                 AppCompatTextView toText, AppCompatImageView swapIcon,
                                 AppCompatImageView closeIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floatingActionButton = floatingActionButton;
        this.frameLayout = frameLayout;
        this.actionButton = actionButton;
        this.cardFrom = cardFrom;
        this.cardTo = cardTo;
        this.addressText = addressText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.favoritesLayout = favoritesLayout;
        this.logoIcon = logoIcon;
        this.markerIcon = markerIcon;
        this.mainLayout = mainLayout;
        this.pinIcon = pinIcon;
        this.cardFromLayout = cardFromLayout;
        this.cardToLayout = cardToLayout;
        this.favoritesCardLayout = favoritesCardLayout;
        this.favoritesList = favoritesList;
        this.fromText = fromText;
        this.toText = toText;
        this.swapIcon = swapIcon;
        this.closeIcon = closeIcon;
    }

    /**
     * Implementations store the listener and schedule the pass that attaches it.
     */
    public abstract void setClickListener(OnClickListener clickListener);

    /**
     * Implementations store the flag and schedule the pass that recolours the text and card
     * backgrounds.
     */
    public abstract void setHighlighted(Boolean highlighted);

    /**
     * Implementations store the flag and schedule the pass that swaps the marker icon.
     */
    public abstract void setPickup(Boolean pickup);
}
