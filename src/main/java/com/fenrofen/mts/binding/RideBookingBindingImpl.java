/*
 * Binds the ride booking layout to RideBookingBinding. The three setters each mark their own dirty
 * bit, invalidateAll sets an initial-bind bit, and every call requests a rebind. executeBindings
 * snapshots and clears the bits under the object lock, then handles four groups separately. The
 * pickup flag chooses the marker drawable. The listener is attached to nine views through one
 * reused forwarder. The highlighted flag picks text and background colours. The initial bind alone
 * applies the R.string.roboto_medium font to six text views.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RideBookingBindingImpl extends RideBookingBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to slots 16 to 24; mapBindings fills slots 0
     * to 15 from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlMain, 16);
        sViewsWithIds.put(R.id.logo, 17);
        sViewsWithIds.put(R.id.card_from, 18);
        sViewsWithIds.put(R.id.icn1, 19);
        sViewsWithIds.put(R.id.card_to, 20);
        sViewsWithIds.put(R.id.icn, 21);
        sViewsWithIds.put(R.id.marker_lyt, 22);
        sViewsWithIds.put(R.id.llFavorites, 23);
        sViewsWithIds.put(R.id.rvFavorites, 24);
    }

    // Dirty bits: 0x1 pickup, 0x2 click listener, 0x4 highlighted, 0x8 initial bind.
    private long mDirtyFlags;
    /**
     * Created the first time a non-null listener is bound, then reused, so later listeners only
     * swap its delegate.
     */
    private OnClickListenerImpl mClickListenerImpl;
    /**
     * Slot 0, the root view, kept privately because the base class has no field for it.
     */
    private final FrameLayout markerLayout;
    /**
     * Private labels that get the font and a highlight-dependent text colour, but no click
     * handling.
     */
    private final AppCompatTextView fromLabel;
    private final AppCompatTextView toLabel;

    public RideBookingBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 25 slots, indices 0 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private RideBookingBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each slot is cast to the type of the base parameter at that position, for example slot
        // 14 to floatingActionButton, slot 1 to iconThree and slot 11 to closeIcon.
        super(bindingComponent, root, 0, (FloatingActionButton) bindings[14],
                (FrameLayout) bindings[2], (AppCompatButton) bindings[15],
                (CardView) bindings[18], (CardView) bindings[20],
                (AppCompatTextView) bindings[10], (AppCompatImageView) bindings[21],
                (AppCompatImageView) bindings[19], (AppCompatImageView) bindings[1],
                (LinearLayout) bindings[23], (AppCompatImageView) bindings[17],
                (AppCompatImageView) bindings[12], (RelativeLayout) bindings[22],
                (AppCompatImageView) bindings[13], (RelativeLayout) bindings[4],
                (RelativeLayout) bindings[16], (RelativeLayout) bindings[8],
                (RecyclerView) bindings[24], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[7],
                (AppCompatImageView) bindings[11]);
        // Overwritten at once by invalidateAll, which leaves only bit 0x8.
        this.mDirtyFlags = -1L;
        // Tags on the mapped views are reset to null after mapping.
        this.floatingActionButton.setTag(null);
        this.frameLayout.setTag(null);
        this.actionButton.setTag(null);
        this.addressText.setTag(null);
        this.iconThree.setTag(null);
        this.markerIcon.setTag(null);
        this.markerLayout = (FrameLayout) bindings[0];
        this.markerLayout.setTag(null);
        this.fromLabel = (AppCompatTextView) bindings[5];
        this.fromLabel.setTag(null);
        this.toLabel = (AppCompatTextView) bindings[9];
        this.toLabel.setTag(null);
        this.pinIcon.setTag(null);
        this.cardFromLayout.setTag(null);
        this.favoritesCardLayout.setTag(null);
        this.fromText.setTag(null);
        this.toText.setTag(null);
        this.swapIcon.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        // The first pass has bit 0x8, which falls inside every mask below, so it sets the marker,
        // listeners, colours and fonts together.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. Any pending setter bit is dropped, yet every group still runs
     * because each mask includes 0x8.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
			return false;
        }
    }

    /**
     * Marks bit 0x1, notifies with property id 25 and requests a rebind.
     */
    @Override
    public void setPickup(final Boolean pickup) {
        this.mPickup = pickup;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * Marks bit 0x2, notifies with the shared click-listener id 5 and requests a rebind.
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Marks bit 0x4, notifies with property id 15 and requests a rebind.
     */
    @Override
    public void setHighlighted(final Boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a bit a setter adds afterwards is kept for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The fields are read after the mask is cleared, so this pass uses values at least as new
        // as the bits it handles.
        final Boolean pickup = this.mPickup;
        final OnClickListener clickListener = this.mClickListener;
        final Boolean highlighted = this.mHighlighted;
        // Mask 0x9 is the pickup bit or the initial bit. Example: after setPickup alone the mask
        // is 0x1, so only the marker icon is recomputed.
        final long flags = dirtyFlags & 0x9L;
        // Holds the marker drawable chosen by the pickup flag; it stays null unless the 0x9 mask
        // matches.
        Drawable markerIconAndroidDrawableIcPinMarkerIconAndroidSrcContextMarkerIconAndroidDrawableIcPinDrawablePickupMarkerIconAndroidDrawableIcPin = null;
        boolean pickupBoolean = false;
        if (flags != 0L) {
            // ViewDataBinding.safeUnbox turns a null Boolean into false.
            pickupBoolean = ViewDataBinding.safeUnbox(pickup);
            if (flags != 0L) {
                if (pickupBoolean) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // True selects ic_pin; false or null selects ic_destination. Both drawables are
            // resolved through markerIcon's resources.
            markerIconAndroidDrawableIcPinMarkerIconAndroidSrcContextMarkerIconAndroidDrawableIcPinDrawablePickupMarkerIconAndroidDrawableIcPin = (pickupBoolean ? getDrawableFromResource(this.markerIcon, R.drawable.ic_pin) : getDrawableFromResource(this.markerIcon, R.drawable.ic_destination));
        }
        OnClickListenerImpl androidViewViewOnClickListener = null;
        // Mask 0xa is the listener bit or the initial bit; a null listener leaves the wrapper
        // unset, so the views below get null.
        if ((dirtyFlags & 0xaL) != 0x0L && clickListener != null) {
            OnClickListenerImpl temp = this.mClickListenerImpl;
            if (temp == null) {
                final OnClickListenerImpl mClickListenerImpl = new OnClickListenerImpl();
                this.mClickListenerImpl = mClickListenerImpl;
                temp = mClickListenerImpl;
            }
            androidViewViewOnClickListener = temp.setDelegate(clickListener);
        }
        boolean highlightedBoolean = false;
        // Colour holders stay 0 unless the 0xc mask matches, and they are applied only under that
        // same mask.
        int addressTextViewAndroidColorColorCcFFFFFfAddressTextViewAndroidColorColorC353b5c = 0;
        int fromLabelAndroidColorColorCc353b5cFromLabelAndroidColorColorCc353b5c = 0;
        int toLabelAndroidColorColorCc353b5cToLabelAndroidColorColor353b5c = 0;
        int fromTextAndroidColorColor353b5cFromTextAndroidColorColorCc353b5c = 0;
        int cardFromLayoutAndroidColorColorFfffffCardFromLayoutAndroidColorColor66fffff = 0;
        int favoritesCardLayoutAndroidColorColor66fffffFavoritesCardLayoutAndroidColorColorFffffff = 0;
        // Mask 0xc is the highlighted bit or the initial bit.
        if ((dirtyFlags & 0xcL) != 0x0L) {
            highlightedBoolean = ViewDataBinding.safeUnbox(highlighted);
            if ((dirtyFlags & 0xcL) != 0x0L) {
                if (highlightedBoolean) {
                    dirtyFlags = (dirtyFlags | 0x20L | 0x200L | 0x800L | 0x2000L | 0x8000L | 0x20000L);
                } else {
                    dirtyFlags = (dirtyFlags | 0x10L | 0x100L | 0x400L | 0x1000L | 0x4000L | 0x10000L);
                }
            }
            // Example with highlighted true: addressText and toLabel get color_cc353b5c, while
            // fromLabel and fromText get color_353b5c. With false or null, each of these views
            // takes the other resource.
            addressTextViewAndroidColorColorCcFFFFFfAddressTextViewAndroidColorColorC353b5c = (highlightedBoolean ? getColorFromResource(this.addressText, R.color.color_cc353b5c) : getColorFromResource(this.addressText, R.color.color_353b5c));
            fromLabelAndroidColorColorCc353b5cFromLabelAndroidColorColorCc353b5c = (highlightedBoolean ? getColorFromResource(this.fromLabel, R.color.color_353b5c) : getColorFromResource(this.fromLabel, R.color.color_cc353b5c));
            toLabelAndroidColorColorCc353b5cToLabelAndroidColorColor353b5c = (highlightedBoolean ? getColorFromResource(this.toLabel, R.color.color_cc353b5c) : getColorFromResource(this.toLabel, R.color.color_353b5c));
            fromTextAndroidColorColor353b5cFromTextAndroidColorColorCc353b5c = (highlightedBoolean ? getColorFromResource(this.fromText, R.color.color_353b5c) : getColorFromResource(this.fromText, R.color.color_cc353b5c));
            // The two card layouts always receive opposite resources. True gives cardFromLayout
            // color_FFFFFF and favoritesCardLayout color_66FFFFFF; false reverses them.
            cardFromLayoutAndroidColorColorFfffffCardFromLayoutAndroidColorColor66fffff = (highlightedBoolean ? getColorFromResource(this.cardFromLayout, R.color.color_FFFFFF) : getColorFromResource(this.cardFromLayout, R.color.color_66FFFFFF));
            favoritesCardLayoutAndroidColorColor66fffffFavoritesCardLayoutAndroidColorColorFffffff = (highlightedBoolean ? getColorFromResource(this.favoritesCardLayout, R.color.color_66FFFFFF) : getColorFromResource(this.favoritesCardLayout, R.color.color_FFFFFF));
        }
        // All nine views share the one forwarder, or all receive null, which clears earlier click
        // handling.
        if ((dirtyFlags & 0xaL) != 0x0L) {
            this.floatingActionButton.setOnClickListener(androidViewViewOnClickListener);
            this.frameLayout.setOnClickListener(androidViewViewOnClickListener);
            this.actionButton.setOnClickListener(androidViewViewOnClickListener);
            this.iconThree.setOnClickListener(androidViewViewOnClickListener);
            this.pinIcon.setOnClickListener(androidViewViewOnClickListener);
            this.cardFromLayout.setOnClickListener(androidViewViewOnClickListener);
            this.favoritesCardLayout.setOnClickListener(androidViewViewOnClickListener);
            this.swapIcon.setOnClickListener(androidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(androidViewViewOnClickListener);
        }
        // Fonts are applied only on the initial bind, never on a setter's own bit.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            FontUtils.setFont(this.actionButton, this.actionButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.addressText, this.addressText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.fromLabel, this.fromLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.toLabel, this.toLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.fromText, this.fromText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.toText, this.toText.getResources().getString(R.string.roboto_medium));
        }
        // addressText and fromText get the colour as both text and hint colour, the labels get
        // text colour only, and the card layouts get it as a background.
        if ((dirtyFlags & 0xcL) != 0x0L) {
            this.addressText.setTextColor(addressTextViewAndroidColorColorCcFFFFFfAddressTextViewAndroidColorColorC353b5c);
            this.addressText.setHintTextColor(addressTextViewAndroidColorColorCcFFFFFfAddressTextViewAndroidColorColorC353b5c);
            this.fromLabel.setTextColor(fromLabelAndroidColorColorCc353b5cFromLabelAndroidColorColorCc353b5c);
            this.toLabel.setTextColor(toLabelAndroidColorColorCc353b5cToLabelAndroidColorColor353b5c);
            // Converters.convertColorToDrawable wraps the colour int in a ColorDrawable for
            // ViewBindingAdapter.setBackground.
            ViewBindingAdapter.setBackground(this.cardFromLayout, Converters.convertColorToDrawable(cardFromLayoutAndroidColorColorFfffffCardFromLayoutAndroidColorColor66fffff));
            ViewBindingAdapter.setBackground(this.favoritesCardLayout, Converters.convertColorToDrawable(favoritesCardLayoutAndroidColorColor66fffffFavoritesCardLayoutAndroidColorColorFffffff));
            this.fromText.setTextColor(fromTextAndroidColorColor353b5cFromTextAndroidColorColorCc353b5c);
            this.fromText.setHintTextColor(fromTextAndroidColorColor353b5cFromTextAndroidColorColorCc353b5c);
        }
        // Same 0x9 condition under which the drawable was computed above, so it is never null
        // here.
        if ((dirtyFlags & 0x9L) != 0x0L) {
            FontUtils.setIcon(this.markerIcon, markerIconAndroidDrawableIcPinMarkerIconAndroidSrcContextMarkerIconAndroidDrawableIcPinDrawablePickupMarkerIconAndroidDrawableIcPin);
        }
    }

    /**
     * Forwarder shared by the nine clickable views. setDelegate yields null for a null delegate,
     * so onClick always has a target while a view holds it.
     */
    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener mValue;

        public OnClickListenerImpl setDelegate(final OnClickListener value) {
            this.mValue = value;
            OnClickListenerImpl onClickListenerImpl;
			if (value == null) {
				onClickListenerImpl = null;
			} else {
				onClickListenerImpl = this;
			}
            return onClickListenerImpl;
        }

        @Override
        public void onClick(final View arg0) {
            this.mValue.onClick(arg0);
        }
    }

    /**
     * Returns false for any id; inputs arrive only through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so no change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
