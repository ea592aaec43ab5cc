/*
 * Binds the route dots layout, which holds three text views, two DottedLine views, an image, two
 * RelativeLayouts and a plain View, and gives the three texts one font. The constructor maps nine
 * slots, hands them to RouteDotsLayoutBase, clears the tags of the root and the texts, and calls
 * invalidateAll. The rebind that follows runs executeBindings, which applies the font while bit
 * 0x1 is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.ui.custom.DottedLine;
import com.fenrofen.mts.util.FontUtils;

public class RouteDotsLayout extends RouteDotsLayoutBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-matched views take slots 4 to 8, after the root at 0 and the three tagged texts at 1 to
     * 3, so mapBindings gets 8 + 1 = 9 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlFrontView, 4);
        sViewsWithIds.put(R.id.dotsTop, 5);
        sViewsWithIds.put(R.id.viewDummy, 6);
        sViewsWithIds.put(R.id.dotsBottom, 7);
        sViewsWithIds.put(R.id.ivSrcDest, 8);
    }

    private long mDirtyFlags = -1L;

    public RouteDotsLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RouteDotsLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match RouteDotsLayoutBase: slot 7 becomes dotsBottom, 5 dotsTop, 8
        // sourceIcon, 4 frontView, 0 rootLayout, 2 textTop, 3 textMiddle, 1 textBottom and 6
        // dummyView.
        super(bindingComponent, root, 0, (DottedLine) bindings[7], (DottedLine) bindings[5],
                (AppCompatImageView) bindings[8], (RelativeLayout) bindings[4], (RelativeLayout) bindings[0],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1],
                (View) bindings[6]);

        this.rootLayout.setTag(null);
        this.textTop.setTag(null);
        this.textMiddle.setTag(null);
        this.textBottom.setTag(null);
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
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(textTop, textTop.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(textMiddle, textMiddle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(textBottom, textBottom.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * No binding variables exist, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there are no observed fields to react to.
        return false;
    }
}
