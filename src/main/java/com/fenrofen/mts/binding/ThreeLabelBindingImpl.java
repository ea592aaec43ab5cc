/*
 * Concrete binding that maps three views, a root layout and two text labels, and applies a fixed
 * font to both labels on each full refresh. Unlike the other implementations here it extends
 * BareBinding, so its views live in private fields of this class, not in public fields of a
 * parent. With no variables, its lock-guarded mask has one bit, 0x1, raised by invalidateAll and
 * cleared by executeBindings.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ThreeLabelBindingImpl extends BareBinding {

    /**
     * no included layouts and no views with ids
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means every view is located through layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * dirtyFlags
     */
    private long dirtyFlags = -1;

    /**
     * views binding to
     */
    private final RelativeLayout rootLayout;
    private final AppCompatTextView titleView;
    private final AppCompatTextView subtitleView;

    /**
     * constructor
     */
    public ThreeLabelBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Three slots are mapped: 0 root layout, 1 title and 2 subtitle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ThreeLabelBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The parent takes no views, so each slot is cast and its tag cleared here.
        super(bindingComponent, root, 0);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (AppCompatTextView) bindings[1];
        titleView.setTag(null);
        subtitleView = (AppCompatTextView) bindings[2];
        subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * initializes and reset synchronized dirtyFlags
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
     * applies the changed variables to the views
     */
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both labels get the font only when bit 0x1 is set, which only invalidateAll does.
        if ((dirtyFlags & 0x1L) != 0) {
            FontUtils.setFont(titleView, titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(subtitleView, subtitleView.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, because this binding declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
