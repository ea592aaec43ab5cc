/*
 * Binds a click listener to a RelativeLayout row holding two text views and an image view. Bit 0x1
 * marks a listener change and bit 0x2 a full rebind. executeBindings clears both under the lock
 * and, for either bit, wraps the listener in one reused NextClickWrapper and attaches it to the
 * row. It applies fonts to the two text views only for 0x2.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;

public class NextRowBinding extends ClickableRowBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The image view has no binding expression, so it is found by id at slot 3, after tagged
        // slots 0 to 2.
        sViewsWithIds.put(R.id.next, 3);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private com.fenrofen.mts.binding.NextRowBinding.NextClickWrapper mCallbackNextClickWrapper;

    public NextRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fills 4 slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NextRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes to iconView, and slots 2 and 1 go to label and caption.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        // Clears the tags mapBindings used to find these views.
        this.label.setTag(null);
        this.caption.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full rebind. The 0x3 masks include this bit, so the listener is attached on the
                // first pass too.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Stored before flagging so the pass that sees 0x1 reads the new value.
        this.clickHandler = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 5, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a concurrent setter's bit is kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.fenrofen.mts.binding.NextRowBinding.NextClickWrapper clickListener = null;
        View.OnClickListener clickHandler = this.clickHandler;


        // Example: flags 0x1 from setClickListener give 0x1 & 0x3 = 0x1, so the listener is
        // wrapped and attached while fonts (0x2) are skipped.
        if ((dirtyFlags & 0x3L) != 0) {


                if (clickHandler != null) {
                    // read clickListener::wrap()
                    clickListener = (mCallbackNextClickWrapper == null) ? (mCallbackNextClickWrapper = new com.fenrofen.mts.binding.NextRowBinding.NextClickWrapper()) : mCallbackNextClickWrapper;
                    clickListener = clickListener.wrap(clickHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener leaves the local null and clears the row's listener.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.label,this.label.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.caption,this.caption.getResources().getString(R.string.roboto_medium));
        }
    }
    // callback impls
    public static class NextClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public NextClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null target, so the caller detaches rather than attaching an
            // empty wrapper.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached only after wrapping a non-null listener, so value is set when this runs.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only setClickListener sets variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
