/*
 * Concrete binding for the list screen. It maps six views from the inflated layout, applies a
 * fixed font to the three text views and routes root-layout clicks to the current click listener.
 * Pending work is kept in a bit mask guarded by the object's lock: bit 0x1 marks a changed
 * listener and bit 0x2 marks a full refresh. setClickListener and invalidateAll raise bits and
 * request a rebind. executeBindings later takes and clears the mask in one step and updates only
 * what the bits name, using a reusable wrapper between the view and the listener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ActivityListBindingImpl extends ActivityListBinding {

    /**
     * initializations
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views with these ids fill slots 4 and 5 of the mapped array; the constructor reads slot
        // 4 as the recycler view and slot 5 as the icon view.
        sViewsWithIds.put(R.id.rv_list, 4);
        sViewsWithIds.put(R.id.next, 5);
    }

    /**
     * ListClickWrapper implements View.OnClickListener
     */
    public static class ListClickWrapper implements OnClickListener {

        private OnClickListener listener;

        /**
         * Returns null when given null, so the result can go straight to setOnClickListener and
         * clear the handler; otherwise it returns this same wrapper, now rebound.
         */
        public ListClickWrapper bind(final OnClickListener listener) {
            this.listener = listener;
            return this.listener == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            // Forwards to whichever listener was bound last; executeBindings only installs the
            // wrapper after bind received a non-null listener.
            listener.onClick(view);
        }
    }

    /**
     * clickWrapper
     */
    private ListClickWrapper clickWrapper;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * constructor
     */
    public ActivityListBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Six slots are mapped; slot 0 is the root layout and slots 1 to 3 are the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityListBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot order differs from parameter order: slot 2 is the primary text, slot 3 the
        // secondary and slot 1 the tertiary.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1], (AppCompatImageView) bindings[5], (RelativeLayout) bindings[0], (RecyclerView) bindings[4]);
        // Clearing the tags removes the markers that located these views; the icon and recycler
        // views, found by id, are left untouched.
        primaryText.setTag(null);
        secondaryText.setTag(null);
        tertiaryText.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initializers, so the -1 start value of dirtyFlags is replaced
        // by 0x2 and the first pass applies the fonts.
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending listener bit is dropped. Bit 0x2 alone
            // still passes the 0x3 test, so the listener is rebound in the same pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * returns true if there are pending databindings that weren't executed
     * @return
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * setter for clickListener variable
     * @param clickListener
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // The bit is raised even when the same listener is set again, because old and new
            // values are never compared.
            dirtyFlags |= 0x1L;
        }
        // Property id 5 is the same id the other click-listener setters in this package notify.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * applies the changed variables to the views
     */
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Reading and clearing inside one lock means a setter that runs during this pass
            // raises a fresh bit, which the next pass applies.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final OnClickListener clickListener = this.clickListener;
        ListClickWrapper clickListenerAndroidViewViewOnClickListener = null;
        // Example: after construction and one setClickListener the mask is 0x3, so the wrapper is
        // created once and bound. A later listener-only change gives 0x1 and reuses the same
        // wrapper.
        if (((dirtyFlags & 0x3L) != 0x0) && (clickListener != null)) {
            clickListenerAndroidViewViewOnClickListener = this.clickWrapper;
            if (this.clickWrapper == null) {
                clickListenerAndroidViewViewOnClickListener = new ListClickWrapper();
                this.clickWrapper = clickListenerAndroidViewViewOnClickListener;
            }
            clickListenerAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.bind(clickListener);
        }
        // Fonts are set only on a full refresh, so a listener-only pass (mask 0x1) skips them.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(primaryText, primaryText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(secondaryText, secondaryText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tertiaryText, tertiaryText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null listener the wrapper variable stays null, so this clears the root
            // layout's click handler.
            rootLayout.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so variables can be set only through the typed setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change; the field count passed to the parent is 0, so no
        // observable fields are tracked.
        return false;
    }
}
