/*
 * Concrete binding for a delete-reason row that maps seven views. It copies a DeleteReason's text
 * and checked state onto the check box, routes check-box clicks to a click listener and applies
 * one font to five views. A lock-guarded mask records the work: 0x1 for a new listener, 0x2 for a
 * new reason and 0x4 for a full refresh set by invalidateAll. Each setter raises its bit and
 * requests a rebind. executeBindings takes and clears the mask, then updates only the views whose
 * bits are set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.DeleteReason;
import com.fenrofen.mts.util.FontUtils;

public class DeleteReasonBindingImpl extends DeleteReasonBinding {

    /**
     * initializations
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the feedback layout is found by id, landing in slot 6; the other slots come from
        // layout tags.
        sViewsWithIds.put(R.id.llFeedback, 6);
    }

    /**
     * DeleteReasonClickWrapper implements View.OnClickListener
     */
    public static class DeleteReasonClickWrapper implements OnClickListener {

        private OnClickListener listener;

        /**
         * Returns null for a null listener, so the result can clear a view's click handler;
         * otherwise it returns this same wrapper.
         */
        public DeleteReasonClickWrapper bind(final OnClickListener listener) {
            this.listener = listener;
            return this.listener == null ? null : this;
        }

        @Override
        public void onClick(final View view) {
            // Calls whichever listener the last bind stored.
            listener.onClick(view);
        }
    }

    /**
     * clickWrapper
     */
    private DeleteReasonClickWrapper clickWrapper;

    /**
     * view binding to
     */
    private final LinearLayout feedbackContainer;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * constructor
     */
    public DeleteReasonBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Seven slots are mapped, 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DeleteReasonBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot order is: 1 subtitle, 2 check box, 3 action, 4 title, 5 input and 6 feedback
        // layout. Slot 0 is kept in this class.
        super(bindingComponent, root, 0, (AppCompatCheckBox) bindings[2], (AppCompatEditText) bindings[5], (LinearLayout) bindings[6], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3]);
        checkBox.setTag(null);
        reasonInput.setTag(null);
        // Slot 0 is not passed to the parent, so this class keeps its own reference to it.
        // feedbackLayout, from slot 6, keeps its tag because it was found by id.
        feedbackContainer = (LinearLayout) bindings[0];
        feedbackContainer.setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        actionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 lies inside both the 0x5 and 0x6 masks. The first pass after construction
            // therefore writes the check box state and text, its click handler and all fonts.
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
     * setter for clickListener variable
     * @param clickListener
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 5 matches the other click-listener setters in this package; the reason setter below
        // notifies id 2 instead.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * setter for deleteReason variable
     * @param deleteReason
     */
    @Override
    public void setDeleteReason(final DeleteReason deleteReason) {
        this.deleteReason = deleteReason;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * applies the changed variables to the views
     */
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock lets a setter that runs mid-pass raise a new bit
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // 0x5 covers the listener bit and the full-refresh bit, so a reason-only change (0x2)
        // leaves the click handler alone.
        final long dirtyFlagsListenerAndroidViewViewOnClickListener = dirtyFlags & 0x5L;

        String deleteReasonText = null;
        // These defaults apply when the reason is null: the check box ends up unchecked and its
        // text is set to null.
        boolean deleteReasonChecked = false;

        final OnClickListener clickListener = this.clickListener;
        DeleteReasonClickWrapper clickListenerAndroidViewViewOnClickListener = null;
        final DeleteReason deleteReason = this.deleteReason;

        if (dirtyFlagsListenerAndroidViewViewOnClickListener != 0) {
            if (clickListener != null) {
                clickListenerAndroidViewViewOnClickListener = this.clickWrapper;
                if (this.clickWrapper == null) {
                    clickListenerAndroidViewViewOnClickListener = new DeleteReasonClickWrapper();
                    this.clickWrapper = clickListenerAndroidViewViewOnClickListener;
                }
                // bind runs only with a non-null listener, so it returns the reused wrapper; with
                // a null listener the variable stays null.
                clickListenerAndroidViewViewOnClickListener = clickListenerAndroidViewViewOnClickListener.bind(clickListener);
            }
        }

        // 0x6 covers the reason bit and the full-refresh bit. Example: calling setDeleteReason
        // after a pass gives 0x2, so text and checked state are read here and written below, while
        // fonts and the listener are skipped.
        if (((dirtyFlags & 0x6L) != 0x0) && (deleteReason != null)) {

                deleteReasonText = deleteReason.getText();
                deleteReasonChecked = deleteReason.isChecked();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, deleteReasonChecked);
            // The reason text is written onto the check box itself, not onto a separate label.
            TextViewBindingAdapter.setText(this.checkBox, deleteReasonText);
        }
        if (dirtyFlagsListenerAndroidViewViewOnClickListener != 0) {
            // A null wrapper clears the check box's click handler.
            this.checkBox.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        // Fonts are applied only on a full refresh; passes triggered by a setter alone skip them.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(checkBox, checkBox.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(reasonInput, reasonInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(titleView, titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(subtitleView, subtitleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(actionView, actionView.getResources().getString(R.string.roboto_medium));
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the typed setters are the only way to set variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, because no observable fields are registered.
        return false;
    }
}
