/*
 * Concrete binding for a divider row that maps three views, applies a fixed font to the question
 * label and routes root-layout clicks to a click listener. A lock-guarded mask uses 0x1 for a new
 * listener and 0x2 for a full refresh. setClickListener and invalidateAll raise bits and request a
 * rebind. executeBindings takes and clears the mask, then updates only what the bits name, through
 * a reusable wrapper between the root layout and the listener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class DividerItemBindingImpl extends DividerItemBinding {

    /**
     * initializations
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * bottomLine fills slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomLine, 2);
    }

    /**
     * DividerClickWrapper implements View.OnClickListener
     */
    public static class DividerClickWrapper implements OnClickListener {

        private OnClickListener listener;

        /**
         * Returns null for a null listener, otherwise this same wrapper, so the result can go
         * straight to setOnClickListener.
         */
        public DividerClickWrapper bind(final OnClickListener listener) {
            this.listener = listener;
            return this.listener == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            // Calls whichever listener was bound last.
            listener.onClick(view);
        }
    }

    /**
     * clickWrapper
     */
    private DividerClickWrapper clickWrapper;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * root view
     */
    private final LinearLayout rootLayout;

    /**
     * constructor
     */
    public DividerItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // There are three slots: 0 is rootLayout, 1 is question and 2 is bottomLine.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DividerItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The plain View cast on slot 2 accepts any view type for the divider; slot 1 becomes the
        // question label.
        super(bindingComponent, root, 0, (View) bindings[2], (AppCompatTextView) bindings[1]);
        // Slot 0 is not passed to the parent, so this class keeps the root layout itself to attach
        // the click handler.
        rootLayout = (LinearLayout) bindings[0];
        // bottomLine was found by id and keeps its tag.
        rootLayout.setTag(null);
        question.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 0x2 alone still passes the 0x3 test, so a dropped
            // listener bit is still applied in the same pass.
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
            // The bit is raised even when the listener is unchanged, because old and new values
            // are never compared.
            dirtyFlags |= 0x1L;
        }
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
            // Reading and clearing under one lock keeps the bit of a concurrent setter for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final OnClickListener clickListener = this.clickListener;
        DividerClickWrapper clickListenerAndroidViewViewOnClickListener = null;

        // Example: mask 0x3 after construction and one setClickListener creates the wrapper once
        // and binds it. A later 0x1 pass rebinds the same wrapper.
        if (((dirtyFlags & 0x3L) != 0x0) && (clickListener != null)) {
            clickListenerAndroidViewViewOnClickListener = this.clickWrapper;
            if (this.clickWrapper == null) {
                clickListenerAndroidViewViewOnClickListener = new DividerClickWrapper();
                this.clickWrapper = clickListenerAndroidViewViewOnClickListener;
            }
            clickListenerAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.bind(clickListener);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null listener the wrapper stays null, so the root layout's click handler is
            // cleared.
            this.rootLayout.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only the question label gets the font, and only on a full refresh; the divider view
            // is not touched in this pass.
            FontUtils.setFont(question, question.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the typed setter is the only way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, because no observable fields are registered.
        return false;
    }
}
