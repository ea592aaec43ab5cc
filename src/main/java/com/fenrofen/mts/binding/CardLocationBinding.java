/*
 * Binds a card with a label, an icon and a clickable container, applying the label font and
 * attaching the caller's click listener. setClickListener() stores the listener in the base class
 * field, sets dirty bit 0x1 and requests a rebind. invalidateAll() overwrites the flags with 0x2.
 * executeBindings() takes and clears the flags under the lock and sets the font only for 0x2. For
 * either bit of 0x3 it installs the listener on the container through one reusable ClickHandler
 * wrapper, or null when no listener is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

public class CardLocationBinding extends ClickableLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the icon has an id entry. Slots 0 to 2 (card, container, label) have none, and
        // their tags are cleared in the constructor.
        viewsWithIds.put(R.id.loc_icn, 3);
    }
    // views
    private final android.support.v7.widget.CardView card;
    // variables
    private ClickHandler clickHandler;

    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full rebind.
     */
    private long dirtyFlags = -1;
    public CardLocationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CardLocationBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            );
        this.label.setTag(null);
        this.container.setTag(null);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // OR keeps a pending 0x2, so a listener set before the first rebind does not cancel
            // the font pass.
            dirtyFlags |= 0x1L;
        }
        // Property-change listeners on this binding are told about id 5 here, while the view
        // itself changes only in the later rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickHandler clickHandlerClickListenerJavaLangObjectNullObj = null;

        // Example: after setClickListener(l) the flags hold 0x1, so the wrapper receives l and is
        // attached. After setClickListener(null) this block is skipped and the container's
        // listener is set to null below.
        if ((dirtyFlags & 0x3L) != 0 && clickListener != null) {
            // the wrapper is created once and reused on later rebinds
            ClickHandler handler;
            if (clickHandler == null) {
                handler = new ClickHandler();
                clickHandler = handler;
            }
            else {
                handler = clickHandler;
            }
            clickHandlerClickListenerJavaLangObjectNullObj = handler.setValue(clickListener);
        }

        if ((dirtyFlags & 0x2L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.label, this.label.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.container.setOnClickListener(clickHandlerClickListenerJavaLangObjectNullObj);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * Holds the current target of the wrapper, which executeBindings() replaces on each pass that has a
         * listener.
         */
        private android.view.View.OnClickListener value;
        public ClickHandler setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null target lets the caller attach no listener instead of a
            // wrapper with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whatever listener the latest setValue() stored, so the same wrapper
            // serves every listener set over time.
            this.value.onClick(arg0);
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
