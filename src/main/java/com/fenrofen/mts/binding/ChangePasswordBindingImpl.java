/*
 * Binds the ChangePasswordBinding2 views to two variables and applies fonts. setEnabled marks bit
 * 0x1, setClickListener bit 0x2 and invalidateAll bit 0x4, each under the instance lock and
 * followed by a rebind request. executeBindings takes and clears the bits. It recomputes the
 * button state when 0x1 or 0x4 is set, reattaches listeners when 0x2 or 0x4 is set, and applies
 * fonts only on 0x4. The constructor ends with invalidateAll, so the first pass runs every branch.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ChangePasswordBindingImpl extends ChangePasswordBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Assigns view ids to slots 10 to 15 of the sixteen-slot array; mapBindings locates the lower
     * slots without an id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Reused on each pass, so changing the listener only retargets this one delegate.
     */
    private ClickDelegate clickDelegate;
    private long dirtyFlags = -1;
    private final RelativeLayout toolBar2;

    static {
        sViewsWithIds.put(R.id.llToolBar, 10);
        sViewsWithIds.put(R.id.toolBar_shadow, 11);
        sViewsWithIds.put(R.id.llCurrPassword, 12);
        sViewsWithIds.put(R.id.ic_curr_pass, 13);
        sViewsWithIds.put(R.id.ic_new_pass, 14);
        sViewsWithIds.put(R.id.ic_pass_conf, 15);
    }

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, sViewsWithIds));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is kept separately as toolBar2, while the toolBar field gets slot 10, the
        // llToolBar view.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[9], (TextInputEditText) bindings[8],
                (TextInputEditText) bindings[4], (AppCompatImageView) bindings[13],
                (AppCompatImageView) bindings[14], (AppCompatImageView) bindings[15],
                (AppCompatImageView) bindings[1], (LinearLayout) bindings[12],
                (RelativeLayout) bindings[10], (TextInputEditText) bindings[6],
                (TextInputLayout) bindings[7], (TextInputLayout) bindings[3],
                (TextInputLayout) bindings[5], (AppCompatTextView) bindings[2],
                (View) bindings[11]);
        this.actionButton.setTag(null);
        this.currentPassInput.setTag(null);
        this.newPassInput.setTag(null);
        this.visibilityIcon.setTag(null);
        this.toolBar2 = (RelativeLayout) bindings[0];
        this.toolBar2.setTag(null);
        this.confirmPassInput.setTag(null);
        this.currentPassLayout.setTag(null);
        this.newPassLayout.setTag(null);
        this.confirmPassLayout.setTag(null);
        this.submitText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 is enough, because both variable masks (0x5 and 0x6) include it.
            dirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        // Observers of property id 32 are notified at once; the views change only in the scheduled
        // pass.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2l;
        }
        // Property id 5 is notified the same way for the listener.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter that runs mid-pass sets a
            // new bit for the next pass rather than being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean enabled = this.enabled;
        OnClickListener clickListener = this.clickListener;
        int actionButtonBackgroundColor = 0;
        boolean colorBoolean = false;

        if ((dirtyFlags & 0x5l) != 0) {


            // safeUnbox turns a null enabled into false. For example, setEnabled(true) gives
            // color_e72b22 and an enabled button, while setEnabled(null) or setEnabled(false)
            // gives color_c4c4d0 and a disabled one.
            colorBoolean = ViewDataBinding.safeUnbox(enabled);
            if ((dirtyFlags & 0x5l) != 0) {
                if (colorBoolean) {
                    // These bits are set only in the local copy, to record which color branch
                    // applies.
                    dirtyFlags |= 0x10l;
                } else {
                    dirtyFlags |= 0x8l;
                }
            }
            actionButtonBackgroundColor = colorBoolean ? getColorFromResource(this.actionButton, R.color.color_e72b22) : getColorFromResource(this.actionButton, R.color.color_c4c4d0);
        }

        ClickDelegate clickDelegate1 = null;
        if ((dirtyFlags & 0x6l) != 0) {


            // A null listener leaves clickDelegate1 null, so both views below get a null listener
            // and lose any previous one.
            if (clickListener != null) {
                if (this.clickDelegate == null) {
                    clickDelegate1 = new ClickDelegate();
                    this.clickDelegate = clickDelegate1;
                } else {
                    clickDelegate1 = this.clickDelegate;
                }
                clickDelegate1 = clickDelegate1.setListener(clickListener);
            }
        }
        if ((dirtyFlags & 0x5l) != 0) {

            // Enabled state and background change together in this branch, so the color matches
            // whether the button takes clicks.
            this.actionButton.setEnabled(colorBoolean);
            // The color int is wrapped in a drawable because setBackground takes a Drawable.
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(actionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x6l) != 0) {

            this.actionButton.setOnClickListener(clickDelegate1);
            this.visibilityIcon.setOnClickListener(clickDelegate1);
        }
        if ((dirtyFlags & 0x4l) != 0) {
            // Fonts depend on no variable, so they are applied only on a full refresh:
            // roboto_medium for the inputs and texts, roboto_regular for the three layouts.
            FontUtils.setFont(this.actionButton, this.actionButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.currentPassInput, this.currentPassInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.newPassInput, this.newPassInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.confirmPassInput, this.confirmPassInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.currentPassLayout, this.currentPassLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.newPassLayout, this.newPassLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.confirmPassLayout, this.confirmPassLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.submitText, this.submitText.getResources().getString(R.string.roboto_medium));
        }
    }

    // Forwards clicks to the bound listener.
    public static class ClickDelegate implements OnClickListener {
        private OnClickListener listener;

        public ClickDelegate setListener(OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the caller clear the views' listener with
            // the result.
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id; the variables are set only through setEnabled and
        // setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
}
