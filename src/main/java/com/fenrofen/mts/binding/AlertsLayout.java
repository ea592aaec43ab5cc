/*
 * Gives the three text views of an alerts layout one font through a one-pass binding. The public
 * constructor has mapBindings collect the inflated views into a six-slot array. The private one
 * passes them to AlertsLayoutBase, clears their tags and calls invalidateAll, which marks the
 * binding dirty and requests a rebind. executeBindings later reads and clears that mark and
 * applies the font. No variables or observable fields take part, so only invalidateAll marks it
 * dirty.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class AlertsLayout extends AlertsLayoutBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots for views found by id, not by tag: 4 and 5 follow the root at 0 and the tagged text
     * views at 1 to 3, giving the 5 + 1 = 6 slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llAlertsTop, 4);
        sViewsWithIds.put(R.id.rlAlertsBottom, 5);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public AlertsLayout(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AlertsLayout(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (RelativeLayout) bindings[5],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);

        rootLayout = (LinearLayout) bindings[0];
        // Only the root and the tagged views in slots 0 to 3 have their tags cleared; the views in
        // slots 4 and 5 were matched by id.
        rootLayout.setTag(null);
        this.alertTitle.setTag(null);
        this.alertSubtitle.setTag(null);
        this.alertTime.setTag(null);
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
            FontUtils.setFont(alertTitle, alertTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(alertSubtitle, alertSubtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(alertTime, alertTime.getResources().getString(R.string.roboto_medium));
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
