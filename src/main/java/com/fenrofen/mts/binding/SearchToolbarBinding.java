/*
 * Binds the search toolbar layout to one click listener and applies a medium font to the title and
 * search input. The constructor maps nine view slots, clears the binding tags and calls
 * invalidateAll, which sets bit 0x4 and schedules executeBindings. setClickListener sets bit 0x1.
 * executeBindings takes and clears the bits under the lock, assigns the reused
 * ClickListenerWrapper to four views when either bit is set, and sets fonts only on a full rebind.
 * setSelected only stores its value.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class SearchToolbarBinding extends SearchBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 and 8 are filled by id; slots 0 to 6 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 7);
        sViewsWithIds.put(R.id.rvRoutes, 8);
    }

    // views
    private final RelativeLayout rootLayout;
    /**
     * Created on the first bind with a non-null listener and reused on every later one.
     */
    private ClickListenerWrapper mCallback;
    // status bit map
    private long mDirtyFlags = -1L;

    public SearchToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: tag-indexed slots 0 to 6 plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SearchToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts assume each slot holds the stated view type; for example, id-mapped slot 7
        // becomes toolbarContainer and slot 8 becomes routesList.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[1]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[7]
                , (AppCompatTextView) bindings[2]
                , (RecyclerView) bindings[8]
                , (AppCompatImageView) bindings[3]
                , (AppCompatEditText) bindings[6]
                , (AppCompatImageView) bindings[4]
        );
        // Binding tags are cleared once mapping is done.
        this.searchIcon.setTag(null);
        this.toolbarLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.clearIcon.setTag(null);
        this.searchInput.setTag(null);
        this.backIcon.setTag(null);

        // Links the root view first, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is included in every mask executeBindings() tests, so this forces a full rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, read under the same lock the setters use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // The field is written before the bit, and executeBindings() reads the bit through mask 0x5, which
            // is 0x4 | 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // Requests a rebind so that the new listener reaches the views on the next scheduled bind.
        super.requestRebind();
    }

    @Override
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Example: after invalidateAll the flags are 0x4, so both 0x4 & 0x5 and 0x4 & 0x4 match and
     * listeners and fonts are set. After only setClickListener the flags are 0x1, and since 0x1 &
     * 0x4 is zero the fonts are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ClickListenerWrapper clickListenerCallback = null;
        // Copying and then zeroing under the lock keeps any bit set by a concurrent setter for the
        // next pass.
        synchronized (this) {
            // Read and set the dirty flags for further use
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0x0L;
        }
        View.OnClickListener clickListener = this.clickListener;

        // Calculate the local variables
        if ((dirtyFlags & 0x5L) != 0L) {
            // A null listener keeps clickListenerCallback null, so the four views below lose their
            // listeners.
            if (clickListener != null) {
                {
                    // create the wrapper once and reuse it
                    if (mCallback == null) {
                        mCallback = new ClickListenerWrapper();
                    }
                    clickListenerCallback = mCallback;

                    // wrap the current click handler argument in the implementation
                    clickListenerCallback = clickListenerCallback.wrap(clickListener);
                }
            }
        }

        // titleLabel and searchInput get no listener here, only fonts in the full-rebind block.
        if ((dirtyFlags & 0x5L) != 0L) {
            this.searchIcon.setOnClickListener(clickListenerCallback);
            this.toolbarLayout.setOnClickListener(clickListenerCallback);
            this.clearIcon.setOnClickListener(clickListenerCallback);
            this.backIcon.setOnClickListener(clickListenerCallback);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            FontUtils.setFont(this.titleLabel, titleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.searchInput, searchInput.getResources().getString(R.string.roboto_medium));
        }
    }


    /**
     * One instance per binding is handed to the views. wrap swaps the delegate and returns null
     * for a null delegate, so its result can go straight to setOnClickListener.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public SearchToolbarBinding.ClickListenerWrapper wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return (this.delegate == null) ? null : this;
        }

        /**
         * Forwards every click to the current delegate.
         */
        public void onClick(android.view.View arg0) {
            delegate.onClick(arg0);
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
