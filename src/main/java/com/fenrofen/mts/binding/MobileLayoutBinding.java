/*
 * Concrete binding for the mobile-number entry layout. The constructor gathers ten views from the
 * inflated root, hands nine to MobileInputBinding, keeps the root and calls invalidateAll(), so
 * the first pass sets fonts, listeners, button color and enabled state. setError() and
 * setOnClickListener() store their value, raise bit 0x1 or 0x2 and request a rebind.
 * executeBindings() takes and clears the pending bits under the instance lock and reapplies only
 * the parts whose mask matches. The error flag drives both the action button's background color
 * and whether it is enabled.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class MobileLayoutBinding extends MobileInputBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 9 are found by id and must stay below the array size of 10. Slot 6 (llToolBar) is
     * passed on as mobileContainer and slot 8 (rrmobile) as mobileRow.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 6);
        sViewsWithIds.put(R.id.toolBar_shadow, 7);
        sViewsWithIds.put(R.id.rrmobile, 8);
        sViewsWithIds.put(R.id.mobileicn, 9);
    }

    private final RelativeLayout rootLayout;

    // listeners
    private ClickListenerWrapper clickWrapper;
    // dirty flag: 0x1 error, 0x2 click listener, 0x4 full rebind
    private long dirtyFlags = -1;

    public MobileLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private MobileLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (RelativeLayout) bindings[6]
                , (TextInputLayout) bindings[3]
                , (AppCompatImageView) bindings[9]
                , (TextInputEditText) bindings[4]
                , (RelativeLayout) bindings[8]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[2]
                , (View) bindings[7]);
        // initialize components
        this.backIcon.setTag(null);
        this.mobileLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileInput.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone still matches masks 5 and 6 in executeBindings(), so a full rebind reapplies color,
            // enabled state and listeners as well as fonts.
            dirtyFlags = 0x4L;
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
    public void setError(Boolean isError) {
        // The value is stored before bit 0x1 is raised, so the next pass reads it; null is
        // accepted and is bound as false.
        this.isError = isError;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean isError = this.isError;
        android.view.View.OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper listenerWrapper = null;
        int rootActionButtonAndroidColorColorE72b22ActionButtonAndroidColorColorE5eaf0 = 0;
        boolean rootActionButtonEmpty = false;

        // Mask 5 is the error bit or the full-rebind bit, so color and enabled state are
        // recomputed after setError() or invalidateAll().
        long error = (dirtyFlags & 5);
        if (error != 0) {

            // safeUnbox turns null into false, so an unset flag selects the second color and
            // disables the button.
            boolean errorFalse = ViewDataBinding.safeUnbox(isError);
            if (error != 0) {
                if (errorFalse) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: setError(true) gives R.color.color_e72b22 and enabled true; false or null
            // gives R.color.color_e5eaf0 and enabled false.
            rootActionButtonAndroidColorColorE72b22ActionButtonAndroidColorColorE5eaf0 = errorFalse ? getColorFromResource(actionButton, R.color.color_e72b22) : getColorFromResource(actionButton, R.color.color_e5eaf0);
            rootActionButtonEmpty = errorFalse;
        }

        // Mask 6 is the listener bit or the full-rebind bit; with a null listener the wrapper
        // stays null and both views' listeners are cleared below.
        if (((dirtyFlags & 6) != 0) && (clickListener != null)) {
            if (this.clickWrapper == null) {
                this.clickWrapper = new ClickListenerWrapper();
            }
            listenerWrapper = this.clickWrapper.wrap(clickListener);
        }

        // These four fonts are set only on a full rebind.
        if ((dirtyFlags & 4) != 0) {
            FontUtils.setFont(mobileLayout, mobileLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(mobileInput, mobileInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(actionButton, actionButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(titleText, titleText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 6) != 0) {
            // Both views get the same wrapper, so both forward to one listener, which receives the
            // clicked view.
            backIcon.setOnClickListener(listenerWrapper);
            actionButton.setOnClickListener(listenerWrapper);
        }
        if ((dirtyFlags & 5) != 0) {
            // The chosen color becomes a drawable for the background, and the button is enabled
            // only when the unboxed flag is true.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(rootActionButtonAndroidColorColorE72b22ActionButtonAndroidColorColorE5eaf0));
            actionButton.setEnabled(rootActionButtonEmpty);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the two variables are set only through their setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observed field can change.
        return false;
    }
}
