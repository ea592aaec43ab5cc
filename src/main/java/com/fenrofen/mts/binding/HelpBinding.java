/*
 * Concrete binding for a layout with a title, footer, icon and list, built on RecyclerBinding. The
 * public constructor collects six views from the inflated root, passes five to the base class,
 * keeps the root, and then calls invalidateAll(). setOnClickListener() stores the listener and
 * raises bit 0x1. executeBindings() takes and clears the pending bits under the instance lock,
 * then applies only the steps whose mask those bits match.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class HelpBinding extends RecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by resource id rather than by binding tag, each mapped to its slot in the
     * bindings array; slots 4 and 5 must stay below the array size of 6 passed to mapBindings().
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 4);
        sViewsWithIds.put(R.id.rvHelp, 5);
    }

    private final RelativeLayout rootLayout;

    // listeners
    private ClickListenerWrapper clickWrapper;
    // dirty flag: 0x1 click listener, 0x2 full rebind
    private long dirtyFlags = -1;

    public HelpBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HelpBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 5, found through llToolBar and rvHelp, become contentLayout and helpList;
        // slots 1 to 3 supply the icon, title and footer.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[1],
                (RelativeLayout) bindings[4],
                (RecyclerView) bindings[5],
                (AppCompatTextView) bindings[3]);
        // initialize components
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit here. It matches mask 0x3 in executeBindings(), so the listener is
            // rebound along with the fonts.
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
         * The binding reuses one wrapper; a null listener yields null, so a view given the result
         * has its listener cleared instead of pointing at a wrapper with nothing to call.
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
        // The field is stored before the bit is raised, so the pass that sees 0x1 also reads the
        // new listener.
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

        // Example: after setOnClickListener(l) the flags are 0x1, which matches 0x3, so l is
        // wrapped. A null listener leaves listenerWrapper null, and the icon's listener is then
        // cleared.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (this.clickWrapper == null) {
                this.clickWrapper = new ClickListenerWrapper();
            }
            listenerWrapper = this.clickWrapper.wrap(clickListener);
        }

        // Fonts are set only on a full rebind; a listener change alone (0x1) skips this step.
        if ((dirtyFlags & 2) != 0) {
            FontUtils.setFont(titleText, titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(footerText, footerText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.iconView.setOnClickListener(listenerWrapper);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the listener can only be set through
        // setOnClickListener().
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observed field can change.
        return false;
    }
}
