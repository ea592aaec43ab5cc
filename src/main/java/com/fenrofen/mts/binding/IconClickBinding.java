/*
 * Binds a clickable container holding an icon and a title, giving the title a medium font and
 * routing clicks to the caller's listener. The public constructor maps three slots, with the icon
 * found by id. The private constructor passes icon and title to IconTextClickBinding, keeps the
 * container and calls invalidateAll(), which sets bit 0x2. setClickListener() stores the listener,
 * adds bit 0x1 and requests a rebind. executeBindings() clears the flags under the lock and, when
 * either bit is set, attaches a reused ClickHandler wrapper or null to the container; it applies
 * the font only for 0x2.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

public class IconClickBinding extends IconTextClickBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot 2 becomes the icon. Slot 1, the title, and slot 0, the container, have no id entry.
        viewsWithIds.put(R.id.icn, 2);
    }
    // views
    private final android.widget.RelativeLayout container;
    // variables
    private ClickHandler clickHandler;

    /**
     * Bit 0x1 means the click listener changed and 0x2 means a full rebind. -1 is narrowed to 0x2
     * by the constructor.
     */
    private long dirtyFlags = -1;
    public IconClickBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private IconClickBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.title.setTag(null);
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
        // Reports true while any bit remains, including right after construction.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Null is accepted. The next executeBindings() then sets the container's click listener to null.
        this.clickListener = ClickListener;
        synchronized(this) {
            // OR instead of assignment keeps a pending full rebind, so the font is still applied
            // if a listener arrives before the first pass.
            dirtyFlags |= 0x1L;
        }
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
        // The field is read once after the flags are taken, so one pass works with one listener. A
        // setter call after this point leaves its bit for the next pass.
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickHandler clickHandlerClickListenerJavaLangObjectNullObj = null;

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

        if ((dirtyFlags & 0x3L) != 0) {

            // Example: with flags 0x2 and no listener ever set, the wrapper block is skipped and
            // the container gets null, so it has no click listener after the first pass.
            this.container.setOnClickListener(clickHandlerClickListenerJavaLangObjectNullObj);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.title, this.title.getResources().getString(R.string.roboto_medium));
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * Holds the current target of the wrapper. executeBindings() assigns it on each pass where it has a
         * non-null listener.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns this only for a non-null target. executeBindings() calls it only with a non-null
         * listener, so there it always returns the wrapper.
         */
        public ClickHandler setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the listener stored by the latest setValue(), so one wrapper serves
            // every listener set over time.
            this.value.onClick(arg0);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
