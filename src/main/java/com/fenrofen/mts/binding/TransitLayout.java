/*
 * Binds the transit layout and gives its three text views one font. Twelve slots are mapped: the
 * root at 0, three tagged text views at 1 to 3, and eight id-matched views at 4 to 11, among them
 * dotted lines, images and a RelativeLayout. The constructor hands all but the root to
 * TransitLayoutBase and keeps the root privately. It then clears the tags on the root and the
 * three texts and calls invalidateAll, so executeBindings applies the font on the next rebind.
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

public class TransitLayout extends TransitLayoutBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 4 to 11; the highest, 11, gives the 12 passed to mapBindings. Adding an
     * id-matched view means a new entry here, a larger count and a matching constructor argument.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlTransit, 4);
        sViewsWithIds.put(R.id.dotsFront, 5);
        sViewsWithIds.put(R.id.ivTransit, 6);
        sViewsWithIds.put(R.id.dotsEnd, 7);
        sViewsWithIds.put(R.id.tvTransitLayout, 8);
        sViewsWithIds.put(R.id.bgLeft, 9);
        sViewsWithIds.put(R.id.bgRight, 10);
        sViewsWithIds.put(R.id.bgCenter, 11);
    }

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public TransitLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private TransitLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in TransitLayoutBase's parameter order, not in slot order, which is why
        // 11, 9 and 10 come first.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[9],
                (AppCompatImageView) bindings[10], (DottedLine) bindings[7], (DottedLine) bindings[5],
                (AppCompatImageView) bindings[6], (RelativeLayout) bindings[4], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[1], (RelativeLayout) bindings[8]);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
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
        // The flags are copied and zeroed under the lock, so hasPendingBindings reports false as
        // soon as a pass starts.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(primaryText, primaryText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(secondaryText, secondaryText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(tertiaryText, tertiaryText.getResources().getString(R.string.roboto_medium));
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
