/*
 * Binds one click listener and fixed fonts onto a twenty-four-view layout whose view fields come
 * from BaseTripBinding. setClickHandler stores the listener, sets dirty bit 1 and requests a
 * rebind, and invalidateAll sets bit 2 for a full refresh. executeBindings takes and clears the
 * bits. Under mask 3 it wraps the listener in a reused DelegatingClickListener and attaches it to
 * six views. On a full refresh it loads the medium font name and applies it to eight text views
 * and buttons.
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
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TripHomeBinding extends BaseTripBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to slots 12 to 23. Slots 0 to 11 are exactly the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.llToolBar, 12);
        viewIds.put(R.id.rlStartedTripToolBar, 13);
        viewIds.put(R.id.ivDest, 14);
        viewIds.put(R.id.coordinator, 15);
        viewIds.put(R.id.flTopView, 16);
        viewIds.put(R.id.rlMarker, 17);
        viewIds.put(R.id.marker, 18);
        viewIds.put(R.id.rvFavorites, 19);
        viewIds.put(R.id.cvBottomSheet, 20);
        viewIds.put(R.id.llBottomSheet, 21);
        viewIds.put(R.id.flStartEndTrip, 22);
        viewIds.put(R.id.rvContacts, 23);
    }

    /**
     * These views, slots 0 and 10, are kept only by this binding. subtitleText gets a font on each
     * full refresh.
     */
    private final LinearLayout bottomBar;
    private final AppCompatTextView subtitleText;
    private DelegatingClickListener callback;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 2.
     */
    private long dirtyFlags = -1;

    public TripHomeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 24-slot array that the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewIds));
    }

    private TripHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map by position, so slot 22 from R.id.flStartEndTrip is passed as topOverlay, slot
        // 16 from R.id.flTopView as startEndTripOverlay, slot 21 from R.id.llBottomSheet as
        // toolbarLayout, and slot 12 from R.id.llToolBar as bottomSheetLayout.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[7], (AppCompatButton) bindings[9], (AppCompatButton) bindings[8],
                (CoordinatorLayout) bindings[15], (CardView) bindings[20], (FrameLayout) bindings[22], (FrameLayout) bindings[16],
                (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[14], (LinearLayout) bindings[21], (LinearLayout) bindings[12],
                (AppCompatImageView) bindings[18], (RelativeLayout) bindings[17], (RelativeLayout) bindings[13],
                (RecyclerView) bindings[23], (RecyclerView) bindings[19], (AppCompatTextView) bindings[3],
                (CardView) bindings[2], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5]);

        this.backImage.setTag((Object) null);
        this.primaryButton.setTag((Object) null);
        this.secondaryButton.setTag((Object) null);
        this.trailingImage.setTag((Object) null);
        this.bottomBar = (LinearLayout) bindings[0];
        this.bottomBar.setTag((Object) null);
        this.subtitleText = (AppCompatTextView) bindings[10];
        this.subtitleText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.detailsCard.setTag((Object) null);
        this.primaryText.setTag((Object) null);
        this.secondaryText.setTag((Object) null);
        this.tertiaryText.setTag((Object) null);
        this.quaternaryText.setTag((Object) null);
        // Links the binding to its root view, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than OR-ing it in. Mask 3 includes bit 2, so a full refresh still
            // reattaches the listener.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        // The listener is stored before bit 1 is set, so the next pass reads it.
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports property id 5, shared by the click setters in these bindings, then schedules a
        // pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a concurrent setter call triggers a fresh
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        String primaryButtonyResourcesGetStringRobotoMedium = null;
        DelegatingClickListener clickHandlerAndroidViewViewOnClickListenerNull = null;
        String secondaryButtonyResourcesGetStringRobotoMedium = null;
        String subtitleTextyResourcesGetStringRobotoMedium = null;
        String titleTextyResourcesGetStringRobotoMedium = null;
        String primaryTextyResourcesGetStringRobotoMedium = null;
        String secondaryTextyResourcesGetStringRobotoMedium = null;
        String tertiaryTextyResourcesGetStringRobotoMedium = null;
        String quaternaryTextyResourcesGetStringRobotoMedium = null;

        // Example: after setClickHandler alone, flags is 1, so 3 & 1 rebinds the listeners while 2
        // & 1 skips the fonts.
        if ((dirtyFlags & 0x3L) != 0) {
            if (clickHandler != null) {
                if (callback == null) {
                    // One wrapper is created lazily and reused. Only its target listener changes
                    // between passes.
                    callback = new DelegatingClickListener();
                }
                clickHandlerAndroidViewViewOnClickListenerNull = callback.withListener(clickHandler);
            }
        }
        // backImage, both buttons, trailingImage, detailsCard and tertiaryText all share one
        // wrapper, so a click on any of them calls the same handler with the clicked view. A null
        // handler clears all six.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backImage.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.primaryButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.secondaryButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.trailingImage.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.detailsCard.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.tertiaryText.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
        }
        // Font names are read from string resources only on a full refresh, not when the click
        // handler alone changes.
        if ((dirtyFlags & 0x2L) != 0) {

            primaryButtonyResourcesGetStringRobotoMedium = primaryButton.getResources().getString(R.string.roboto_medium);
            secondaryButtonyResourcesGetStringRobotoMedium = secondaryButton.getResources().getString(R.string.roboto_medium);
            subtitleTextyResourcesGetStringRobotoMedium = subtitleText.getResources().getString(R.string.roboto_medium);
            titleTextyResourcesGetStringRobotoMedium = titleText.getResources().getString(R.string.roboto_medium);
            primaryTextyResourcesGetStringRobotoMedium = primaryText.getResources().getString(R.string.roboto_medium);
            secondaryTextyResourcesGetStringRobotoMedium = secondaryText.getResources().getString(R.string.roboto_medium);
            tertiaryTextyResourcesGetStringRobotoMedium = tertiaryText.getResources().getString(R.string.roboto_medium);
            quaternaryTextyResourcesGetStringRobotoMedium = quaternaryText.getResources().getString(R.string.roboto_medium);

        }
        // Fonts are applied under the same bit that loaded the names. backImage and trailingImage
        // get listeners but no font.
        if ((dirtyFlags & 0x2L) != 0) {

            FontUtils.setFont(this.primaryButton, primaryButtonyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.secondaryButton, secondaryButtonyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.subtitleText, subtitleTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.titleText, titleTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.primaryText, primaryTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.secondaryText, secondaryTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.tertiaryText, tertiaryTextyResourcesGetStringRobotoMedium);
            FontUtils.setFont(this.quaternaryText, quaternaryTextyResourcesGetStringRobotoMedium);

        }
    }

    /**
     * withListener returns null for a null target, so the views are cleared rather than given an
     * empty wrapper. onClick forwards the clicked view to the stored listener.
     */
    public static class DelegatingClickListener implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        public DelegatingClickListener withListener(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
