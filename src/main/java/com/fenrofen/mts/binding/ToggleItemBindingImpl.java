/*
 * Concrete binding for a toggle row that maps six views. It pushes a boxed checked value onto the
 * switch, routes switch clicks to a click listener and applies a fixed font to the two labels. A
 * lock-guarded mask records the work: 0x1 for a new checked value, 0x2 for a new listener and 0x4
 * for a full refresh from invalidateAll. Setters raise their bit and request a rebind.
 * executeBindings takes and clears the mask, then updates only the parts whose bits are set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ToggleItemBindingImpl extends ToggleItemBinding {

    /**
     * initializations
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * checkbox fills slot 4 and rrData fills slot 5; the constructor casts them to checkbox and
     * rootLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds.put(R.id.rrData, 5);
    }

    /**
     * ToggleClickWrapper implements View.OnClickListener
     */
    public static class ToggleClickWrapper implements OnClickListener {

        private OnClickListener listener;

        /**
         * Returns null for a null listener, otherwise this same wrapper, so the result can go
         * straight to setOnClickListener.
         */
        public ToggleClickWrapper bind(final OnClickListener listener) {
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
    private ToggleClickWrapper clickWrapper;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * root view
     */
    private final RelativeLayout dataLayout;

    /**
     * constructor
     */
    public ToggleItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Six slots are mapped: 0 root, 1 mobile label, 2 name label, 3 switch, 4 check box and 5
        // data layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToggleItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The parent's rootLayout field receives slot 5, while slot 0 is kept in this class as
        // dataLayout.
        super(bindingComponent, root, 0, (AppCompatCheckBox) bindings[4], (SwitchCompat) bindings[3], (RelativeLayout) bindings[5], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        // checkbox and rootLayout were found by id and keep their tags.
        this.contactSwitch.setTag(null);
        dataLayout = (RelativeLayout) bindings[0];
        dataLayout.setTag(null);
        userName.setTag(null);
        userMobile.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 lies inside both the 0x5 and 0x6 masks, so the first pass writes the switch
            // state, its click handler and the fonts.
            dirtyFlags = 0x4L;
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
     * setter for checked variable
     * @param checked
     */
    @Override
    public void setChecked(final Boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 16 is used only for checked; the listener setter below notifies id 5, as the other
        // click-listener setters do.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * setter for clickListener variable
     * @param clickListener
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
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
            // Reading and clearing under one lock keeps the bit of a setter that runs mid-pass for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean dirtyFlagsCheckedAndroidDatabindingRuntimeViewDataBindingSafeUnboxChecked = false;

        final Boolean checked = this.checked;
        final OnClickListener clickListener = this.clickListener;
        ToggleClickWrapper clickListenerAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null Boolean into false. Example: setChecked(null) gives mask 0x1,
            // this yields false, and the switch is set off below.
            dirtyFlagsCheckedAndroidDatabindingRuntimeViewDataBindingSafeUnboxChecked = ViewDataBinding.safeUnbox(checked);
        }
        // 0x6 covers the listener bit and the full-refresh bit, so a checked-only change (0x1)
        // skips this and the click-handler write below.
        if (((dirtyFlags & 0x6L) != 0x0) && (clickListener != null)) {
            clickListenerAndroidViewViewOnClickListener = this.clickWrapper;
            if (this.clickWrapper == null) {
                clickListenerAndroidViewViewOnClickListener = new ToggleClickWrapper();
                this.clickWrapper = clickListenerAndroidViewViewOnClickListener;
            }
            // bind runs only with a non-null listener, so it returns the reused wrapper.
            clickListenerAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.bind(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The checked state goes to contactSwitch; checkbox is never written in this pass.
            CompoundButtonBindingAdapter.setChecked(this.contactSwitch, dirtyFlagsCheckedAndroidDatabindingRuntimeViewDataBindingSafeUnboxChecked);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null wrapper clears the switch's click handler.
            this.contactSwitch.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Fonts are applied only on a full refresh; setter-only passes skip them.
            FontUtils.setFont(userName, userName.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(userMobile, userMobile.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the typed setters are the only way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, because no observable fields are registered.
        return false;
    }
}
