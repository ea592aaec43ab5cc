package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Bit 0x1 of mDirtyFlags tracks clickListener. Bit 0x2 is set by c() to force a full pass.
 */
public class RouteBottomSheetBinding extends ActivityTrackDesigneeBinding  {

    private static final ViewDataBinding.b sIncludes = null;
    /**
     * Ids map to indexes 10 to 19. Indexes 0 to 9 are bound directly and have their tags cleared
     * below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.flTopView, 10);
        sViewsWithIds.put(R.id.cvBottomSheet, 11);
        sViewsWithIds.put(R.id.llBottomSheet, 12);
        sViewsWithIds.put(R.id.rlSource, 13);
        sViewsWithIds.put(R.id.ivSource, 14);
        sViewsWithIds.put(R.id.rlDestination, 15);
        sViewsWithIds.put(R.id.ivDestination, 16);
        sViewsWithIds.put(R.id.rlCurrLocation, 17);
        sViewsWithIds.put(R.id.ivCurrLocation, 18);
        sViewsWithIds.put(R.id.progress, 19);
    }
    // views
    private RouteClickWrapper clickWrapper;

    public RouteBottomSheetBinding(android.databinding.d bindingComponent, View root) {
        // 20 is one more than the highest index read from the array, 19.
        this(bindingComponent, root, a(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private RouteBottomSheetBinding(android.databinding.d bindingComponent, View root, Object[] bindings) {
        // These casts must follow the superclass constructor's parameter order. Many neighbouring
        // parameters share a view type, so a swap would still compile.
        super(bindingComponent, root, 0
            , (android.support.design.widget.CoordinatorLayout) bindings[0]
            , (android.support.v7.widget.CardView) bindings[11]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[10]
            , (android.support.v7.widget.AppCompatImageView) bindings[18]
            , (android.support.v7.widget.AppCompatImageView) bindings[16]
            , (android.support.v7.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            );
        this.rootCoordinator.setTag(null);
        this.actionFrame.setTag(null);
        this.tvLineSeven.setTag(null);
        this.tvLineSix.setTag(null);
        this.tvTitle.setTag(null);
        this.tvLineFive.setTag(null);
        this.tvLineFour.setTag(null);
        this.tvLineThree.setTag(null);
        this.tvLineTwo.setTag(null);
        this.tvLineOne.setTag(null);
        a(root);
        c();
    }

    /**
     * Resets the pending bits to 0x2 alone, so the next pass rebinds the listener and reapplies
     * all eight fonts.
     */
    @Override
    public void c() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(5);
        super.f();
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so a bit set during this pass is kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        RouteClickWrapper clickListenerWrapper = null;

        // if variable clickListener
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            if (clickWrapper == null) {
                clickWrapper = new RouteClickWrapper();
            }
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // Only actionFrame receives clicks. On a full pass with a null listener its listener is
        // cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionFrame.setOnClickListener(clickListenerWrapper);
        }
        // Every text view gets the medium font, applied only on the 0x2 pass.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.tvLineSeven, this.tvLineSeven.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineSix, this.tvLineSix.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineFive, this.tvLineFive.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineFour, this.tvLineFour.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineThree, this.tvLineThree.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineTwo, this.tvLineTwo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLineOne, this.tvLineOne.getResources().getString(R.string.roboto_medium));
        }
    }
    // Listener Stub Implementations

    public static class RouteClickWrapper implements View.OnClickListener{
        /**
         * Forwards to the listener from the latest wrap call. b() wraps only non-null listeners
         * before attaching this wrapper.
         */
        private View.OnClickListener value;
        public RouteClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            return (valueParam == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
