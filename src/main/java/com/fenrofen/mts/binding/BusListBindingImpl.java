/*
 * Binds the BusListBinding views to one variable, a click listener, and applies fonts. Calls to
 * setClickListener and invalidateAll set bits in dirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose bits
 * are set. Bit 0x1 means the listener changed and bit 0x2 means a full refresh. The constructor
 * triggers a full refresh, so the first pass attaches the listener and sets the fonts.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class BusListBindingImpl extends BusListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 7, 8 and 9 of the ten-slot array that mapBindings fills; mapBindings
     * locates the remaining slots without an id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * One delegate is reused across passes, so a new listener only swaps its target.
     */
    private ClickDelegate listDelegate;
    /**
     * The constructor's invalidateAll overwrites this with 0x2 before any binding pass.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout headerLayout;
    private final AppCompatTextView titleText;

    static {
        sViewsWithIds.put(R.id.llToolBar, 7);
        sViewsWithIds.put(R.id.rvBus, 8);
        sViewsWithIds.put(R.id.progress, 9);
    }

    public BusListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, sViewsWithIds));
    }

    private BusListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[1], (LinearLayout) bindings[5],
                (RelativeLayout) bindings[7], (ProgressBar) bindings[9],
                (RecyclerView) bindings[8], (AppCompatImageView) bindings[3],
                (AppCompatEditText) bindings[6], (AppCompatImageView) bindings[4]);
        // Clears the tags that mapBindings used to find these views.
        this.backButton.setTag(null);
        this.toolBar.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText = (AppCompatTextView) bindings[2];
        this.titleText.setTag(null);
        this.searchButton.setTag(null);
        this.searchInput.setTag(null);
        this.filterButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already makes every branch of
            // executeBindings run.
            dirtyFlags = 0x2l;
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
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        // Observers of property id 5 are notified now; the views change only in the binding pass
        // that requestRebind schedules.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setter called during this pass
            // marks a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OnClickListener clickListener = this.clickListener;
        ClickDelegate clickDelegate1 = null;

        if ((dirtyFlags & 0x3l) != 0) {


            // With a null listener, clickDelegate1 stays null, so the four views below get a null
            // listener and lose any earlier one.
            if (clickListener != null) {
                if (this.listDelegate == null) {
                    clickDelegate1 = new ClickDelegate();
                    this.listDelegate = clickDelegate1;
                } else {
                    clickDelegate1 = this.listDelegate;
                }
                clickDelegate1 = clickDelegate1.setListener(clickListener);
            }
        }
        if ((dirtyFlags & 0x3l) != 0) {

            this.backButton.setOnClickListener(clickDelegate1);
            this.toolBar.setOnClickListener(clickDelegate1);
            this.searchButton.setOnClickListener(clickDelegate1);
            this.filterButton.setOnClickListener(clickDelegate1);
        }
        if ((dirtyFlags & 0x2l) != 0) {
            // Fonts depend on no variable, so they are set only on a full refresh (bit 0x2), not
            // when the listener changes.
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.searchInput, this.searchInput.getResources().getString(R.string.roboto_medium));
        }
    }

    // Forwards clicks to the bound listener.
    public static class ClickDelegate implements OnClickListener {
        private OnClickListener listener;

        public ClickDelegate setListener(OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the caller pass the result straight to
            // setOnClickListener to clear it.
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so no variable can be set through this generic path; use
        // setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so no field change
        // triggers a rebind.
        return false;
    }
}
