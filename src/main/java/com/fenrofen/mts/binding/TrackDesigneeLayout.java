/*
 * Binds the track designee layout and gives its one text view a font. mapBindings fills four
 * slots: the root LinearLayout and the text view by tag, and the RippleBackground and image by id.
 * The constructor passes them to TrackDesigneeLayoutBase and calls invalidateAll, and the rebind
 * that follows runs executeBindings.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.ui.custom.RippleBackground;
import com.fenrofen.mts.util.FontUtils;

public class TrackDesigneeLayout extends TrackDesigneeLayoutBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The RippleBackground and the image view are matched by id into slots 2 and 3; the highest
     * slot, 3, sets the array size of 4.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rbTrackDesigneeIndicator, 2);
        sViewsWithIds.put(R.id.ivTrackDesignee, 3);
    }

    private long mDirtyFlags = -1L;

    public TrackDesigneeLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TrackDesigneeLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (LinearLayout) bindings[0],
                (RippleBackground) bindings[2], (AppCompatTextView) bindings[1]);

        // Only the tagged views, the root and the text, have their tags cleared; the id-matched
        // ones are left alone.
        this.llDesineeMain.setTag(null);
        this.tvTrackDesignee.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only flag checked and invalidateAll sets it, so one font pass follows one
        // or more invalidateAll calls.
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(tvTrackDesignee, tvTrackDesignee.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
