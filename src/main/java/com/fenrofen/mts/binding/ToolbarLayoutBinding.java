/*
 * Concrete binding for a toolbar layout that wires one click listener to the icon and sets the
 * title and subtitle fonts. The constructor gathers five views from the inflated root, passes four
 * to ToolbarBinding, keeps the root and calls invalidateAll(). setOnClickListener() stores the
 * listener, raises bit 0x1 and requests a rebind. executeBindings() takes and clears the pending
 * bits under the instance lock, sets fonts only on a full rebind, and rebinds the listener when
 * either bit is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ToolbarLayoutBinding extends ToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slot 4 is found by id; it becomes contentLayout and must stay below the array size of
     * 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 4);
    }

    private final RelativeLayout rootLayout;

    // listeners
    private ClickListenerWrapper clickWrapper;
    // dirty flag: 0x1 click listener, 0x2 full rebind
    private long dirtyFlags = -1;

    public ToolbarLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ToolbarLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[1],
                (RelativeLayout) bindings[4],
                (AppCompatTextView) bindings[3]);
        // initialize components
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Called last, after every view has been cast and had its tag cleared, so the first pass
        // can touch them all.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Here the full-rebind bit is 0x2, not 0x4. On its own it still matches mask 0x3 in
            // executeBindings(), so the listener is rebound too.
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

    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * A null listener yields null, so a view given the result has its listener cleared rather
         * than set to a wrapper with nothing to call.
         */
        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener clickListener) {
        // The listener is stored before the bit is raised, so the pass that sees 0x1 reads it; a
        // null listener clears the icon's listener at that pass.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during the
            // pass raises a fresh bit and requests its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper listenerWrapper = null;

        // Example: setOnClickListener(l) leaves 0x1, which matches 0x3, so l is wrapped, while the
        // font step below is skipped because 0x1 & 2 is 0.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (this.clickWrapper == null) {
                this.clickWrapper = new ClickListenerWrapper();
            }
            listenerWrapper = this.clickWrapper.wrap(clickListener);
        }

        if ((dirtyFlags & 2) != 0) {
            FontUtils.setFont(titleText, titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(subtitleText, subtitleText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            iconView.setOnClickListener(listenerWrapper);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the listener is set only through setOnClickListener().
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there are no observed fields to report.
        return false;
    }
}
