/*
 * Concrete data binding for the route-stops list screen, built on SearchListBinding. The
 * constructor maps 25 view slots, passes most of them to the superclass and keeps two text views
 * itself. Three setters each set one dirty bit and request a rebind: setIsEmptyStateVisible stores
 * showLoading under 0x1, setClickListener stores clickListener under 0x2, and setIsLoadingVisible
 * stores showEmptyState under 0x4; invalidateAll sets 0x8. executeBindings takes and clears the
 * bits under the lock, then toggles two containers' visibility from showLoading, installs one
 * shared click wrapper on six views, picks searchIcon's drawable from showEmptyState, and sets
 * fonts on full invalidation.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RouteStopsBinding extends SearchListBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids mapped to slots 16 to 24 of the 25-entry array; slots 0 to 15 come from tagged
        // views.
        sViewsWithIds.put(R.id.flTopView, 16);
        sViewsWithIds.put(R.id.llToolBar, 17);
        sViewsWithIds.put(R.id.route_icn, 18);
        sViewsWithIds.put(R.id.toolBar_shadow, 19);
        sViewsWithIds.put(R.id.cvBottomSheet, 20);
        sViewsWithIds.put(R.id.ivSwap, 21);
        sViewsWithIds.put(R.id.line, 22);
        sViewsWithIds.put(R.id.rv_stops, 23);
        sViewsWithIds.put(R.id.progress, 24);
    }

    /**
     * Created on the first pass that has a listener and reused afterwards.
     */
    private RouteStopsClickListener mClickListenerImpl;

    /**
     * All bits are set until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private long mDirtyFlags = -1;

    private final AppCompatTextView mTitleText;
    private final AppCompatTextView mSubtitleText;

    public RouteStopsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private RouteStopsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast of each slot must match the type the superclass constructor expects at that
        // position; a mismatch throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (CardView) bindings[20]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[10]
            , (FrameLayout) bindings[16]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[21]
            , (View) bindings[22]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[12]
            , (RelativeLayout) bindings[17]
            , (ProgressBar) bindings[24]
            , (RelativeLayout) bindings[8]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[18]
            , (RecyclerView) bindings[23]
            , (AppCompatEditText) bindings[13]
            , (View) bindings[19]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[15]
            );
        this.coordinatorLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.favoriteIcon.setTag(null);
        this.toolbarContainer.setTag(null);
        this.detailsContainer.setTag(null);
        this.contentContainer.setTag(null);
        this.footerContainer.setTag(null);
        // Slots 5 and 7 are not passed to the superclass, so this class keeps them and sets their
        // fonts itself.
        this.mTitleText = (AppCompatTextView) bindings[5];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (AppCompatTextView) bindings[7];
        this.mSubtitleText.setTag(null);
        this.searchContainer.setTag(null);
        this.searchTitleText.setTag(null);
        this.searchIcon.setTag(null);
        this.searchInput.setTag(null);
        this.emptyTitleText.setTag(null);
        this.emptyMessageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone triggers every block in executeBindings, since each mask tested there
            // (0x9, 0xa, 0xc, 0x8) contains it.
            mDirtyFlags = 0x8L;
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
    public void setIsEmptyStateVisible(Boolean showLoading) {
        // Stored as showLoading, which the binding pass reads for the two container visibilities
        // under mask 0x9.
        this.showLoading = showLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setIsLoadingVisible(Boolean showEmptyState) {
        // Stored as showEmptyState, which the pass reads under mask 0xc to choose searchIcon's
        // drawable.
        this.showEmptyState = showEmptyState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock makes a setter called mid-pass count toward
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showLoading = this.showLoading;
        View.OnClickListener clickListener = this.clickListener;
        Boolean showEmptyState = this.showEmptyState;
        int androidDatabindingViewDataBindingSafeUnboxShowLoading01 = 0;
        int androidDatabindingViewDataBindingSafeUnboxShowLoading1 = 0;
        Drawable iconEmptyState = null;
        RouteStopsClickListener androidViewViewOnClickListenerClickListener = null;


        if ((dirtyFlags & 0x9L) != 0) {
            // Null unboxes to false, so toolbarContainer becomes VISIBLE and detailsContainer
            // GONE; true swaps them.
            boolean androidDatabindingViewDataBindingSafeUnboxShowLoading0 = ViewDataBinding.safeUnbox(showLoading);
            if((dirtyFlags & 0x9L) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxShowLoading0) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            androidDatabindingViewDataBindingSafeUnboxShowLoading01 = ((androidDatabindingViewDataBindingSafeUnboxShowLoading0) ? (View.VISIBLE) : (View.GONE));
            androidDatabindingViewDataBindingSafeUnboxShowLoading1 = ((androidDatabindingViewDataBindingSafeUnboxShowLoading0) ? (View.GONE) : (View.VISIBLE));
        }


        // Example: setClickListener(l) leaves the flags at 0x2. 0x2 & 0xa is non-zero, so l is
        // wrapped and put on six views, while masks 0x9 and 0xc miss, so visibility and icon stay
        // as they were.
        if ((dirtyFlags & 0xaL) != 0 && clickListener != null) {

                if (this.mClickListenerImpl == null) {
                    this.mClickListenerImpl = new RouteStopsClickListener();
                }
                androidViewViewOnClickListenerClickListener = this.mClickListenerImpl.setDelegate(clickListener);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            boolean androidDatabindingViewDataBindingSafeUnboxShowEmptyState = ViewDataBinding.safeUnbox(showEmptyState);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxShowEmptyState) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }

            // Example: setIsLoadingVisible(true) sets 0x4, which only mask 0xc matches, so
            // searchIcon gets ic_favorite; false or null gives ic_favorite_outline.
            iconEmptyState = androidDatabindingViewDataBindingSafeUnboxShowEmptyState ? getDrawableFromResource(this.searchIcon, R.drawable.ic_favorite) : getDrawableFromResource(this.searchIcon, R.drawable.ic_favorite_outline);
        }
        // Fonts and the error drawable depend on no variable, so they run only on full
        // invalidation. mSubtitleText and searchInput get the regular face, the others medium.
        if ((dirtyFlags & 0x8L) != 0) {
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleText, this.subtitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.mTitleText, this.mTitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.mSubtitleText, this.mSubtitleText.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.searchTitleText, this.searchTitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.searchInput, this.searchInput.getResources().getString(R.string.roboto_regular));
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.emptyMessageText, getDrawableFromResource(this.emptyMessageText, R.drawable.ic_error));
            FontUtils.setFont(this.emptyMessageText, this.emptyMessageText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null wrapper here clears the listeners, which happens when no listener has been
            // set.
            this.favoriteIcon.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.contentContainer.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.footerContainer.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.searchContainer.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.searchIcon.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.emptyTitleText.setOnClickListener(androidViewViewOnClickListenerClickListener);
        }

        if ((dirtyFlags & 0x9L) != 0) {

            this.toolbarContainer.setVisibility(androidDatabindingViewDataBindingSafeUnboxShowLoading1);
            this.detailsContainer.setVisibility(androidDatabindingViewDataBindingSafeUnboxShowLoading01);

        }
        if ((dirtyFlags & 0xcL) != 0) {

            FontUtils.setIcon(this.searchIcon, iconEmptyState);
        }
    }
    /**
     * Forwards clicks to the delegate without a null check; it is installed only after setDelegate
     * has received a non-null listener.
     */
    public static class RouteStopsClickListener implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegate;

        public RouteStopsClickListener setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.delegate.onClick(arg0);
        }
    }
    
    /**
     * Every id is rejected; values are set only through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The local field count passed up is 0, so no observed field can report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
