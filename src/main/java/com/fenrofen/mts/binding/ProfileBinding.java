/*
 * Concrete binding for the profile layout, whose single variable is the click listener.
 * setClickListener stores the listener, sets bit 0 under the object lock and queues a rebind.
 * executeBindings then snapshots and clears the bits, attaches one shared wrapper to six views
 * when bit 0 or the full-rebind bit 1 is set, and sets fonts only on a full rebind. Because the
 * wrapper is created once and reused, each click reaches whichever listener was stored at the last
 * rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ProfileBinding extends AbstractProfileBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 11 to 17 are views found by id; the slots up to 10 come from binding tags in the
        // layout.
        viewsWithIds.put(R.id.llToolBar, 11);
        viewsWithIds.put(R.id.llUserDetails, 12);
        viewsWithIds.put(R.id.ivPhoneVerified, 13);
        viewsWithIds.put(R.id.llEmailDetails, 14);
        viewsWithIds.put(R.id.ivEmailVerified, 15);
        viewsWithIds.put(R.id.rlChangePassword, 16);
        viewsWithIds.put(R.id.viewDummy, 17);
    }

    /**
     * All bits are set until the constructor's invalidateAll reduces the value to 2.
     */
    private long dirtyFlags = -1L;
    private ProfileClickWrapper clickWrapper;
    private final RelativeLayout rootLayout;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by the layout: slot 1 becomes closeIcon, slot 2 phoneLabel, and
        // the id-found slots 13 and 15 become editIcon and infoIcon.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[8], (AppCompatButton) bindings[10], (AppCompatButton) bindings[9], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[15], (AppCompatImageView) bindings[13], (LinearLayout) bindings[14], (RelativeLayout) bindings[11], (LinearLayout) bindings[12], (RelativeLayout) bindings[16], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[7], (View) bindings[17]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.tertiaryButton.setTag(null);
        this.closeIcon.setTag(null);
        // Slot 0 is the layout root, kept privately and not exposed through the base class.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.nameLabel.setTag(null);
        this.emailLabel.setTag(null);
        this.phoneLabel.setTag(null);
        this.valueLabel.setTag(null);
        this.actionLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone forces both the listener step and the font step, since the masks 3 and 2
            // both include it.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Reports property id 5 to property listeners before the rebind is queued.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock; a setClickListener call that arrives mid-pass
            // sets bit 0 again and schedules a fresh pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener listener = this.clickListener;
        ProfileClickWrapper clickListener = null;
        // Example: a setClickListener call alone leaves flags at 1, and 1 & 3 is non-zero, so the
        // listeners are rebound but the fonts are not.
        if ((flags & 3L) != 0L && listener != null) {
            ProfileClickWrapper wrapper = this.clickWrapper;
            if (wrapper == null) {
                wrapper = new ProfileClickWrapper();
                this.clickWrapper = wrapper;
            }

            clickListener = wrapper.setListener(listener);
        }

        // This runs even when the listener is null, so clearing the listener also clears it on all
        // six views.
        if ((flags & 3L) != 0L) {
            this.primaryButton.setOnClickListener(clickListener);
            this.secondaryButton.setOnClickListener(clickListener);
            this.tertiaryButton.setOnClickListener(clickListener);
            this.closeIcon.setOnClickListener(clickListener);
            this.titleLabel.setOnClickListener(clickListener);
            this.actionLabel.setOnClickListener(clickListener);
        }

        // Fonts do not depend on the listener, so a listener change never reaches this block.
        if ((flags & 2L) != 0L) {
            FontUtils.setFont(this.primaryButton, this.primaryButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.secondaryButton, this.secondaryButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tertiaryButton, this.tertiaryButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleLabel, this.titleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.nameLabel, this.nameLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emailLabel, this.emailLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.phoneLabel, this.phoneLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.valueLabel, this.valueLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.actionLabel, this.actionLabel.getResources().getString(R.string.roboto_medium));
        }
    }

    public static class ProfileClickWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        public ProfileClickWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            // A null delegate yields null, a case executeBindings never hits because it calls this
            // only with a non-null listener.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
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
