/*
 * Binds a real-time item layout onto views and state inherited from AlertDetailBinding, and also
 * keeps an extra icon and the root layout as private fields. setChecked and setClickListener each
 * store a value, set their own dirty bit and request a rebind. executeBindings snapshots the bits
 * under the lock and hides the title and the extra icon when checked is true. On the initial-bind
 * bit it applies the medium font to six text views, and it attaches the listener to the root
 * layout through a reused OnClickForwarder. The initial-bind bit 0x4 falls under every mask, so
 * the first pass does all three.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RealTimeItemBinding extends com.fenrofen.mts.binding.AlertDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings fills slots 8 and 9 by looking up these ids. The constructor passes them to
        // the base as its sixth and fourth view arguments.
        sViewsWithIds.put(R.id.llRealTime, 8);
        sViewsWithIds.put(R.id.corner, 9);
    }
    // views
    private final android.support.v7.widget.AppCompatImageView iconView2;
    private final android.widget.RelativeLayout rootLayout3;
    // variables
    private com.fenrofen.mts.binding.RealTimeItemBinding.OnClickForwarder clickForwarder;

    public RealTimeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Of the ten slots, 0 is the root layout and 6 is the extra icon, both kept in this class.
        // The rest go to the base in the order 7, 4, 5, 9, 1, 8, 2, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RealTimeItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.v7.widget.AppCompatImageView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.detailView.setTag(null);
        this.valueView.setTag(null);
        this.rootLayout3 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.iconView2 = (android.support.v7.widget.AppCompatImageView) bindings[6];
        this.iconView2.setTag(null);
        this.timeView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the initial-bind bit 0x4 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits. Bit 0x4 is caught by both masks 0x5 and 0x6, so
                // the next pass redoes visibility, fonts and the listener.
                mDirtyFlags = 0x4L;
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
    public void setChecked(Boolean Checked) {
        // This field is inherited from the base, and executeBindings reads it back on the next
        // pass.
        this.checked = Checked;
        synchronized(this) {
            // Bit 0x1 falls only under mask 0x5, so a checked change leaves the fonts and the
            // listener as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 falls only under mask 0x6, so a listener change does not touch visibility or
            // fonts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter that runs during this pass sets its bit again
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        int inverseCheckedInt0 = 0;
        Boolean checked = this.checked;
        com.fenrofen.mts.binding.RealTimeItemBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull1 = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean checkedBoolean = false;

        // Example: calling setChecked(true) after the first pass leaves the flags at 0x1. Since
        // 0x1 & 0x5 is nonzero, the title and the extra icon become GONE. A later setChecked(null)
        // unboxes to false and makes them VISIBLE again.
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox maps a null checked to false, so an unset value shows the title and the
            // extra icon.
            checkedBoolean = ViewDataBinding.safeUnbox(checked);
            if(checkedBoolean) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }

            //   checked ? View.GONE : View.VISIBLE
            inverseCheckedInt0 = checkedBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
                // A null listener gives a null forwarder, which clears the root's click listener.
                // Otherwise the single forwarder is created on first use and retargeted.
                clickForwarderAndroidViewViewOnClickListenerNull1 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.RealTimeItemBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Only these two views follow checked. The subtitle, detail, value, time and action
            // views keep whatever visibility they already have.
            this.titleView.setVisibility(inverseCheckedInt0);
            this.iconView2.setVisibility(inverseCheckedInt0);
        }
        // These fonts are applied only when the initial-bind bit is set, which happens once per
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.detailView, this.detailView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.valueView, this.valueView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.timeView, this.timeView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.actionView, this.actionView.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // This branch and the font branch touch different views, so running this one last does
            // not change the result.
            this.rootLayout3.setOnClickListener(((com.fenrofen.mts.binding.RealTimeItemBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull1));
        }
    }
    /**
     * Reused across passes so that a listener change swaps only the target, not the object
     * attached to the root layout.
     */
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input and this otherwise. executeBindings only passes a non-null
         * listener.
         */
        public com.fenrofen.mts.binding.RealTimeItemBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            } else {
                return this;
            }
        }

        @Override
        public void onClick(android.view.View view) {
            // Delegates to the most recently set listener.
            this.listener.onClick(view);
        }
    }
    // dirty flag: 0x1 checked, 0x2 clickListener, 0x4 initial bind (fonts)
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so setVariable returns false and has no effect.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no field change can request a rebind.
        return false;
    }
}
