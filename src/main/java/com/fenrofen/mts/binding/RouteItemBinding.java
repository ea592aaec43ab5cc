/*
 * Binds a route row. Four text views get fonts on a full rebind, and the listener held in
 * clickHandler is wrapped in one reused RouteClickWrapper and attached to the root RelativeLayout.
 * invalidateAll sets bit 0x2, and executeBindings copies and clears the bits under the lock. It
 * applies fonts only for 0x2 and handles the listener when 0x1 or 0x2 is set. The dotted line,
 * icons and rows are only looked up and exposed through the base fields.
 */
package com.fenrofen.mts.binding;

import android.view.View;

import com.fenrofen.mts.R;

public class RouteItemBinding extends DottedRouteBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Five views with no binding expression are found by id at slots 5 to 9, after tagged
        // slots 0 to 4.
        sViewsWithIds.put(R.id.llDeparture, 5);
        sViewsWithIds.put(R.id.ivSrc, 6);
        sViewsWithIds.put(R.id.dotsEndOne, 7);
        sViewsWithIds.put(R.id.ivDest, 8);
        sViewsWithIds.put(R.id.llArrival, 9);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private com.fenrofen.mts.binding.RouteItemBinding.RouteClickWrapper mCallbackRouteClickWrapper;

    public RouteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Fills 10 slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RouteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (com.fenrofen.mts.ui.custom.DottedLine) bindings[7]
            , (android.support.v7.widget.AppCompatImageView) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the tags used to locate the four text views; the root's tag is cleared below.
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass applies fonts and sets the root's listener from whatever clickHandler
        // holds, which is null if nothing is there.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set here. Because the listener block masks with 0x3, a full rebind
                // also re-reads clickHandler.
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
            // Copy and clear in one locked step, so bits set during this pass survive to the next
            // one.
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = clickHandler;
        com.fenrofen.mts.binding.RouteItemBinding.RouteClickWrapper androidViewViewOnClickListenerCallbackRouteClickWrapper = null;

        // Example: after invalidateAll, flags 0x2 & 0x3 = 0x2, so a non-null clickHandler is
        // wrapped here and the font block below runs too.
        if ((dirtyFlags & 0x3L) != 0) {


                if (clickListener != null) {
                    // read clickListener::wrap()
                    androidViewViewOnClickListenerCallbackRouteClickWrapper = (mCallbackRouteClickWrapper == null) ? (mCallbackRouteClickWrapper = new com.fenrofen.mts.binding.RouteItemBinding.RouteClickWrapper()) : mCallbackRouteClickWrapper;
                    androidViewViewOnClickListenerCallbackRouteClickWrapper = androidViewViewOnClickListenerCallbackRouteClickWrapper.wrap(clickListener);
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            com.fenrofen.mts.util.FontUtils.setFont(this.timeText,this.timeText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.titleText,this.titleText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.subtitleText,this.subtitleText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.valueText,this.valueText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The local is null when clickHandler is null, which clears the root's listener.
            this.mboundView0.setOnClickListener(androidViewViewOnClickListenerCallbackRouteClickWrapper);
        }
    }
    // callback impls
    public static class RouteClickWrapper implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public RouteClickWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // A null target gives null, so the caller detaches instead of attaching an empty
            // wrapper.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Attached only after wrapping a non-null listener, so value is set here.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted through the generic setter.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }
}
