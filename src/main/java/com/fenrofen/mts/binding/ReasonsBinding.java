/*
 * Binds the reasons screen: views are mapped once at construction, and then a single click handler
 * and the fonts are applied through executeBindings. setClickHandler stores the handler, sets bit
 * 1 of mDirtyFlags and requests a rebind. invalidateAll sets bit 2 for a full refresh that also
 * applies fonts. The handler reaches the cancel, confirm and icon views through one reused
 * ReasonsClickListener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ReasonsBinding extends ReasonsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 5 to 8 of the 9-slot bindings array are found by resource id; mapBindings fills slots
     * 0 to 4 from the layout's tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private ReasonsClickListener mCallback;
    /**
     * The -1 is replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 5);
        sViewsWithIds.put(R.id.rlMain, 6);
        sViewsWithIds.put(R.id.rvReasons, 7);
        sViewsWithIds.put(R.id.llBottomButtons, 8);
    }

    public ReasonsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, includes, sViewsWithIds));
    }

    private ReasonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Go by the slot, not the name: the llToolBar view in slot 5 becomes headerLayout, while
        // slot 0 becomes toolbarLayout.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[3], (AppCompatButton) bindings[4], (AppCompatImageView) bindings[1], (LinearLayout) bindings[8], (LinearLayout) bindings[0], (RelativeLayout) bindings[5], (RelativeLayout) bindings[6], (RecyclerView) bindings[7], (AppCompatTextView) bindings[2]);
        // Tags are cleared only on the tag-found slots 0 to 4; the id-found views are left alone.
        cancelButton.setTag(null);
        confirmButton.setTag(null);
        iconView.setTag(null);
        toolbarLayout.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is inside mask 3 as well as the font check, so a full refresh also rebinds the
            // listeners.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings runs, and becomes true again
            // after each setClickHandler call.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under one lock keeps a concurrent setClickHandler bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        ReasonsClickListener clickHandlerAndroidViewViewOnClickListener = null;
        // Mask 3 means the click bit or a full refresh. With a null handler the local stays null
        // and the listeners are removed below.
        if (!((3 & dirtyFlags) == 0 || clickHandler == null)) {
            ReasonsClickListener value = this.mCallback;
            if (value == null) {
                value = new ReasonsClickListener();
                this.mCallback = value;
            }
            clickHandlerAndroidViewViewOnClickListener = value.setClickListener(clickHandler);
        }
        if ((3 & dirtyFlags) != 0) {
            // All three views share one wrapper, so the handler has to distinguish them by the
            // view it receives.
            this.cancelButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
            this.iconView.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 2) != 0) {
            // Fonts are applied only on bit 2, since no setter affects them.
            FontUtils.setFont(this.cancelButton, this.cancelButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.confirmButton, this.confirmButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * Forwards clicks to a swappable delegate, so the views keep one listener object across
     * rebinds.
     */
    public static class ReasonsClickListener implements View.OnClickListener {
        private View.OnClickListener clickListener;

        public ReasonsClickListener setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            // A null delegate yields null, which the caller passes on to clear the views'
            // listener.
            if (clickListener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.clickListener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as unknown, so values have to go through the typed setter.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is tracked and there is never a change to
        // handle.
        return false;
    }
}
