/*
 * Binds a route card layout that has no variables. The constructor maps nine views, passes seven
 * of them to the base, keeps the root layout and header text privately and schedules one pass.
 * executeBindings reacts only to the initial-bind bit, applying the medium font to the header,
 * route id and route name. Nothing else in this class sets a dirty bit, so later passes happen
 * only after invalidateAll.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RouteCardBinding extends com.fenrofen.mts.binding.RouteCardBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings looks up each of these ids and stores the view at the given slot. Slots 4 to
        // 8 are all filled this way.
        sViewsWithIds.put(R.id.pdfView, 4);
        sViewsWithIds.put(R.id.ivPdf, 5);
        sViewsWithIds.put(R.id.flDownloading, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.routeData, 8);
    }
    // views
    private final android.support.v7.widget.AppCompatTextView headerText;
    private final android.widget.RelativeLayout rootLayout;

    public RouteCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The nine slots are 0 for the root, 1 for the header, 2 for the route id, 3 for the route
        // name, and 4 to 8 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RouteCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.view.View) bindings[7]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (android.support.v7.widget.AppCompatTextView) bindings[1];
        this.headerText.setTag(null);
        this.routeId.setTag(null);
        this.routeName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the font pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough here, because it is the only bit executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so an invalidateAll that arrives
            // during this pass schedules another pass.
            mDirtyFlags = 0;
        }
        // Runs once per invalidateAll. A pass with no bits set returns without touching any view.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.headerText, this.headerText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.routeId, this.routeId.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.routeName, this.routeName.getResources().getString(R.string.roboto_medium));
        }
    }
    // dirty flag: 0x2 initial bind (fonts)
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so setVariable always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, since zero local fields were passed to the base.
        return false;
    }
}
