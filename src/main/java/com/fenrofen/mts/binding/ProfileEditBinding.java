/*
 * Concrete binding for the profile-edit layout, built on LoginFormBaseBinding. Its inherited
 * fields include the submit button, four text inputs with their TextInputLayouts, a password clear
 * icon, and the enabled and listener variables. setEnabled and setClickListener each set their own
 * dirty bit and queue a rebind. executeBindings snapshots the bits, derives the submit button's
 * background color from enabled, routes clicks from three views through one reused wrapper, and
 * sets fonts only on a full rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ProfileEditBinding extends LoginFormBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 13 to 20 are found by view id, slots 1 to 12 come from binding tags, and slot 0 is
        // the root.
        viewsWithIds.put(R.id.llToolBar, 13);
        viewsWithIds.put(R.id.toolBar_shadow, 14);
        viewsWithIds.put(R.id.fnameicn, 15);
        viewsWithIds.put(R.id.lnameicn, 16);
        viewsWithIds.put(R.id.emailicn, 17);
        viewsWithIds.put(R.id.ivEmailVerified, 18);
        viewsWithIds.put(R.id.phoneicn, 19);
        viewsWithIds.put(R.id.ivPhoneVerified, 20);
    }

    /**
     * This field has no initializer; the constructor sets it to -1 after the super call, and
     * invalidateAll then narrows it to 4.
     */
    private long dirtyFlags;
    private ProfileEditClickWrapper clickWrapper;
    private final RelativeLayout rootLayout;

    public ProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, viewsWithIds));
    }

    private ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Twenty views are passed in the superclass's parameter order. Slot 0, the root, is not
        // among them and is kept below.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[12], (TextInputEditText) bindings[8]
                , (AppCompatImageView) bindings[17], (TextInputEditText) bindings[4], (AppCompatImageView) bindings[15]
                , (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[18], (AppCompatImageView) bindings[20]
                , (TextInputEditText) bindings[6], (RelativeLayout) bindings[13], (AppCompatImageView) bindings[16]
                , (TextInputEditText) bindings[11], (AppCompatImageView) bindings[19], (TextInputLayout) bindings[7]
                , (TextInputLayout) bindings[3], (TextInputLayout) bindings[5], (TextInputLayout) bindings[10]
                , (View) bindings[14], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[9]);
        this.dirtyFlags = -1L;
        this.submitButton.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordClearIcon.setTag(null);
        this.phoneInput.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.codeInput.setTag(null);
        this.emailLayout.setTag(null);
        this.passwordLayout.setTag(null);
        this.phoneLayout.setTag(null);
        this.codeLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.footerLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough: the masks 5 and 6 in executeBindings both include it, so a
            // full rebind redoes the enabled, listener and font steps.
            this.dirtyFlags = 4L;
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
    public void setEnabled(Boolean enabled) {
        // The value is stored before the bit is set under the lock, so the pass that clears this
        // bit reads the new value.
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Tells property listeners about id 32, then queues a rebind through the base class.
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and reset in one locked step, so a setter racing with this pass
            // sets a bit that triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Boolean enabled = this.enabled;
        final View.OnClickListener clickListener = this.clickListener;
        ProfileEditClickWrapper clickWrapper = null;
        // bit 0: enabled, bit 1: click listener, bit 2: full rebind
        final long enabledDirtyFlags = dirtyFlags & 0x5L;
        boolean safeUnbox = false;
        int colorFromResource;
        if (enabledDirtyFlags != 0x0L) {
            // A null enabled unboxes to false, so the button is disabled and given the
            // R.color.color_e5eaf0 background.
            safeUnbox = ViewDataBinding.safeUnbox(enabled);
            if (enabledDirtyFlags != 0x0L) {
                if (safeUnbox) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            AppCompatButton appCompatButton;
            int n;
            if (safeUnbox) {
                appCompatButton = this.submitButton;
                n = R.color.color_ee382a;
            } else {
                appCompatButton = this.submitButton;
                n = R.color.color_e5eaf0;
            }
            // Example: setEnabled(true) leaves bit 0 set, and 1 & 5 = 1, so R.color.color_ee382a
            // is resolved through submitButton's context.
            colorFromResource = this.getColorFromResource(appCompatButton, n);
        } else {
            colorFromResource = 0;
        }
        // A lone setEnabled pass has flags 1, and 1 & 6 = 0, so the click listeners stay as they
        // are.
        final long listenerDirtyFlags = 0x6L & dirtyFlags;
        if (listenerDirtyFlags != 0x0L && clickListener != null) {
            ProfileEditClickWrapper onClickListener;
            // The wrapper is created on first need and kept, so later passes only replace its
            // delegate.
            if (this.clickWrapper == null) {
                onClickListener = new ProfileEditClickWrapper();
                this.clickWrapper = onClickListener;
            } else {
                onClickListener = this.clickWrapper;
            }
            clickWrapper = onClickListener.setListener(clickListener);
        }
        // The enabled state and the background are written in the same step from the same unboxed
        // value.
        if ((0x5L & dirtyFlags) != 0x0L) {
            this.submitButton.setEnabled(safeUnbox);
            ViewBindingAdapter.setBackground(this.submitButton, Converters.convertColorToDrawable(colorFromResource));
        }
        // With a null stored listener, clickWrapper stays null, and this clears click handling on
        // all three views.
        if (listenerDirtyFlags != 0x0L) {
            this.submitButton.setOnClickListener(clickWrapper);
            this.passwordClearIcon.setOnClickListener(clickWrapper);
            this.footerLabel.setOnClickListener(clickWrapper);
        }
        // Only the full-rebind bit reaches this, since no variable affects fonts. The input
        // layouts get roboto_regular and the other views get roboto_medium.
        if ((dirtyFlags & 0x4L) != 0x0L) {
            FontUtils.setFont(this.submitButton, this.submitButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emailInput, this.emailInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.passwordInput, this.passwordInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.phoneInput, this.phoneInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.codeInput, this.codeInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emailLayout, this.emailLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.passwordLayout, this.passwordLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.phoneLayout, this.phoneLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.codeLayout, this.codeLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.titleLabel, this.titleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.footerLabel, this.footerLabel.getResources().getString(R.string.roboto_medium));
        }
    }

    public static class ProfileEditClickWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        public ProfileEditClickWrapper setListener(View.OnClickListener listener1) {
            this.listener = listener1;
            // Null in means null out, so a view can be cleared instead of holding a wrapper with
            // no delegate.
            return (listener1 == null) ? null : this;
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
