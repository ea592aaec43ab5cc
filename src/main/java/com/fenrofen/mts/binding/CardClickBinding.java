/*
 * Binds a card layout's views once inflated: it pulls five views out of the root, gives the four
 * text views the roboto_medium font, and routes clicks on firstText and secondText to a
 * caller-supplied listener. A long of dirty bits links the setter and invalidateAll to
 * executeBindings. Bit 0x1 marks a new listener and bit 0x2 a full refresh, and executeBindings
 * reads and clears both under the object lock before it touches any view. The searchInput,
 * firstText, secondText and clickListener fields come from the superclass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class CardClickBinding extends EditTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final CardView cardView;
    private final AppCompatTextView titleText;
    // listeners
    private ClickRelay listener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2
     * before any pass runs.
     */
    private long dirtyFlags = -1;

    public CardClickBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a five-slot array from the inflated tree by binding tags, since there
        // are no include or ID tables; slot 0 holds the card and the other slots hold the children
        // cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CardClickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatEditText) bindings[2]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[3]
        );
        // Removes the binding tags that mapBindings matched on these views.
        this.searchInput.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Queues the first pass with the full-refresh bit, so both fonts and listeners get
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped; the listener is still
            // rebound because executeBindings includes 0x2 in its 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers with property id 5; requestRebind then schedules executeBindings
        // instead of running it here.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so a setter that runs during this pass
            // sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        ClickRelay clickListenerAndroidViewViewOnClickListenerNull = null;

        // With a null listener the relay variable stays null, so the views below get a null click
        // listener. Example: flags 0x1 with a listener gives 0x1 & 0x3 = 1, so the relay is
        // retargeted and installed, while 0x1 & 0x2 = 0 skips the fonts.
        if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
            // One relay is created lazily and reused, so each rebind only swaps its target.
            if (this.listener == null) {
                this.listener = new ClickRelay();
            }
            clickListenerAndroidViewViewOnClickListenerNull = this.listener;
            clickListenerAndroidViewViewOnClickListenerNull = clickListenerAndroidViewViewOnClickListenerNull.setTarget(clickListener);
        }

        // Fonts depend on no variable, so only a full refresh applies them again.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.searchInput, this.searchInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.firstText, this.firstText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.secondText, this.secondText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.firstText.setOnClickListener(clickListenerAndroidViewViewOnClickListenerNull);
            this.secondText.setOnClickListener(clickListenerAndroidViewViewOnClickListenerNull);
        }
    }

    /**
     * Forwards clicks to a replaceable target, so the views keep the same listener object across
     * rebinds.
     */
    public static class ClickRelay implements  View.OnClickListener{

        private View.OnClickListener value;

        public ClickRelay  setTarget(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null target, and the caller passes that null on to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }

    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted through this generic path; the listener goes in through
        // setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count is 0), so a field change never
        // triggers a rebind.
        return false;
    }
}
