/*
 * Concrete binding for the change-password layout. setEnabled and setClickListener each store
 * their value, set one dirty bit under the object lock and schedule a rebind. executeBindings
 * later takes and clears all the bits at once and updates only the views whose bits are set. The
 * enabled value picks the title text's background color and enabled state, the listener reaches
 * three views through a reused wrapper, and fonts are applied only on a full rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ChangePasswordBinding extends AbstractChangePasswordBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the toolbar layout is found by id; slots 0 to 11 come from the layout's binding
        // tags.
        viewsWithIds.put(R.id.llToolBar, 12);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-rebind bit 4.
     */
    private long dirtyFlags = -1L;
    private ChangePasswordClickWrapper clickWrapper;
    private final RelativeLayout rootLayout;
    private final AppCompatTextView toolbarTitle;

    public ChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includes, viewsWithIds));
    }

    private ChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order maps slot 12, the id-found toolbar layout, to newPasswordLayout, and slot
        // 3 to confirmPasswordLabel. Slots 0 and 2 are kept below as private fields.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[8], (RelativeLayout) bindings[1], (RelativeLayout) bindings[12], (AppCompatEditText) bindings[4], (AppCompatEditText) bindings[5], (AppCompatEditText) bindings[6], (AppCompatEditText) bindings[7], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[3]);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.oldPasswordLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarTitle = (AppCompatTextView) bindings[2];
        this.toolbarTitle.setTag(null);
        this.oldPasswordField.setTag(null);
        this.newPasswordField.setTag(null);
        this.confirmPasswordField.setTag(null);
        this.emailField.setTag(null);
        this.oldPasswordLabel.setTag(null);
        this.newPasswordLabel.setTag(null);
        this.confirmPasswordLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 4 alone is enough because every mask in
            // executeBindings includes it: 4 & 5 and 4 & 6 are both non-zero.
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
        this.enabled = enabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        // Notifies property listeners with id 32, then queues a rebind; the views change only when
        // executeBindings runs.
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
        long flags;
        // Copy and clear under the lock, so a setter that runs during this pass sets a fresh bit
        // and triggers another pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean enabled = this.enabled;
        View.OnClickListener listener = this.clickListener;
        ChangePasswordClickWrapper clickListener = null;
        // bit 0: enabled, bit 1: click listener, bit 2: full rebind
        long enabledFlags = flags & 5L;
        boolean safeUnbox = false;
        int colorFromResource;
        if (enabledFlags != 0L) {
            // safeUnbox turns a null enabled into false, so setEnabled(null) gives the disabled
            // color and a disabled title view.
            safeUnbox = ViewDataBinding.safeUnbox(enabled);
            if (enabledFlags != 0L) {
                if (safeUnbox) {
                    flags |= 16L;
                } else {
                    flags |= 8L;
                }
            }

            AppCompatTextView titleText;
            int colorResId;
            if (safeUnbox) {
                titleText = this.titleText;
                colorResId = R.color.color_e72b22;
            } else {
                titleText = this.titleText;
                colorResId = R.color.color_e5eaf0;
            }

            // Example: after setEnabled(true) flags is 1, and 1 & 5 is non-zero, so
            // R.color.color_e72b22 is resolved through titleText's context.
            colorFromResource = this.getColorFromResource(titleText, colorResId);
        } else {
            colorFromResource = 0;
        }

        // This is listener bit 2 or full-rebind bit 4. A lone setEnabled call (flags 1) gives 0
        // here and leaves the listeners untouched.
        long listenerFlags = 6L & flags;
        if (listenerFlags != 0L && listener != null) {
            ChangePasswordClickWrapper wrapper;
            // One wrapper is created on first need and kept, so later listener changes only swap
            // its delegate.
            if (this.clickWrapper == null) {
                wrapper = new ChangePasswordClickWrapper();
                this.clickWrapper = wrapper;
            } else {
                wrapper = this.clickWrapper;
            }

            clickListener = wrapper.setListener(listener);
        }

        if ((5L & flags) != 0L) {
            ViewBindingAdapter.setBackground(this.titleText, Converters.convertColorToDrawable(colorFromResource));
            this.titleText.setEnabled(safeUnbox);
        }

        // When the stored listener is null, this passes null and removes click handling from all
        // three views.
        if (listenerFlags != 0L) {
            this.titleText.setOnClickListener(clickListener);
            this.oldPasswordLayout.setOnClickListener(clickListener);
            this.oldPasswordLabel.setOnClickListener(clickListener);
        }

        // Fonts depend on no variable, so they are set only on a full rebind, such as the first
        // one after construction.
        if ((flags & 4L) != 0L) {
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleText, this.subtitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.toolbarTitle, this.toolbarTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.oldPasswordField, this.oldPasswordField.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.newPasswordField, this.newPasswordField.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.confirmPasswordField, this.confirmPasswordField.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.emailField, this.emailField.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.oldPasswordLabel, this.oldPasswordLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.newPasswordLabel, this.newPasswordLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.confirmPasswordLabel, this.confirmPasswordLabel.getResources().getString(R.string.roboto_medium));
        }
    }

    public static class ChangePasswordClickWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        public ChangePasswordClickWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Only a wrapper whose delegate is non-null is ever attached, because executeBindings
            // calls setListener only with a non-null listener.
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
