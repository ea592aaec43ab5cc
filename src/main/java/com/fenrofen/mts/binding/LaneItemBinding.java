/*
 * Binds a lane item layout. The constructor maps the layout's three views into an array, passes
 * the text and image views to the base class and marks the initial bind as pending. Each rebind
 * runs executeBindings, which copies and clears the dirty flags under the object's lock. It then
 * attaches the click listener to the text view through one reused OnClickForwarder and applies the
 * medium font. No variables or observable fields are accepted, so only invalidateAll sets dirty
 * bits in this class.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class LaneItemBinding extends com.fenrofen.mts.binding.LaneItemBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings stores the view carrying this id at slot 2 of the bindings array, and the
        // constructor passes that slot on as the image view.
        sViewsWithIds.put(R.id.laneImage, 2);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private com.fenrofen.mts.binding.LaneItemBinding.OnClickForwarder clickForwarder;

    public LaneItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The three slots are 0 for the root layout, 1 for the text view and 2 for the image view,
        // as read back in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LaneItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            );
        this.alertRoutesAffectedList.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every dirty bit before this line. invalidateAll
        // replaces them with the initial-bind bit alone and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x2. Because
                // executeBindings tests the listener with mask 0x3, this bit alone also rebinds
                // the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings here, so pending work means only that some dirty bit is
            // still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the same lock that setters use. A change
        // flagged while the views are being updated therefore sets a fresh bit and leads to
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenrofen.mts.binding.LaneItemBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull0 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 accepts either the listener bit or the initial-bind bit. Right after
        // construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the listener is applied in
        // the same pass as the font.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null listener yields a null forwarder, which clears the view's click listener.
                // Otherwise the single forwarder is created on first use and reused afterwards,
                // with only its target swapped.
                clickForwarderAndroidViewViewOnClickListenerNull0 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.LaneItemBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.alertRoutesAffectedList.setOnClickListener(((com.fenrofen.mts.binding.LaneItemBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull0));
        }
        // Only the initial-bind bit reaches this branch, so the font is set once per invalidateAll
        // and not on later listener changes.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.alertRoutesAffectedList, this.alertRoutesAffectedList.getResources().getString(R.string.roboto_medium));
        }
    }
    /**
     * Sits between the view and the current listener, so executeBindings can change the target
     * without attaching a new object each time.
     */
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input, so the result can be used directly as "no listener".
         * executeBindings only calls this with a non-null value.
         */
        public com.fenrofen.mts.binding.LaneItemBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            } else {
                return this;
            }
        }

        @Override
        public void onClick(android.view.View view) {
            // Delegates to the listener set last. The forwarder is attached to a view only while
            // that listener is non-null.
            this.listener.onClick(view);
        }
    }
    // dirty flag: 0x1 clickListener, 0x2 initial bind (fonts)
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so a generic setVariable call changes nothing and
        // returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was built with zero local fields, so there are no observed fields whose
        // changes could request a rebind.
        return false;
    }
}
