/*
 * Binds a bottom-sheet layout's visibility, click handling, favorite icon and fonts to five
 * values. Each setter stores its value, marks a bit in mDirtyFlags under the object lock, notifies
 * property listeners and asks for a rebind. executeBindings() then takes and clears all bits in
 * one locked step. It turns each marked Boolean into visibility constants or a drawable and writes
 * only the views whose bits are marked. One shared FavoriteClickWrapper forwards clicks from five
 * views to the current listener, and the views come from a bindings array that mapBindings fills
 * and the private constructor casts into the parent's parameter order.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Binds the favorite bottom-sheet layout to five variables. Each variable owns one bit of
 * mDirtyFlags: showError 0x1, isLoading 0x2, clickListener 0x4, isExpanded 0x8 and isFavorite
 * 0x10. Bit 0x20 is the one invalidateAll() sets to force every section of executeBindings() to run.
 */
public class FavoriteBottomSheetBinding extends AbstractHomeBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view found only by resource id to its slot, 21 to 30, in the array mapBindings
     * builds; slots 0 to 20 are the views this class binds. The constructor casts slots by index,
     * so an id moved here must move there too.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coordinator, 21);
        sViewsWithIds.put(R.id.flTopView, 22);
        sViewsWithIds.put(R.id.llToolBar, 23);
        sViewsWithIds.put(R.id.transit_icn, 24);
        sViewsWithIds.put(R.id.desc, 25);
        sViewsWithIds.put(R.id.toolBar_shadow, 26);
        sViewsWithIds.put(R.id.cvBottomSheet, 27);
        sViewsWithIds.put(R.id.llBottomSheet, 28);
        sViewsWithIds.put(R.id.ivAlert, 29);
        sViewsWithIds.put(R.id.progress, 30);
    }
    // views
    private final android.support.v7.widget.AppCompatTextView titleView;
    /**
     * Slot 16; its visibility follows isLoading together with rlSecond and bottomShadow.
     */
    private final android.view.View topShadow;
    /**
     * Created on the first pass that has a non-null listener, then reused; wrap() repoints it each
     * time, so all five click targets share one instance.
     */
    private FavoriteClickWrapper clickWrapper;
    private final android.view.View bottomShadow;
    /**
     * Slot 0, the layout root; only its tag is touched here.
     */
    private final RelativeLayout rootLayout;

    /**
     * 31 is the array size, one past the highest slot, 30.
     */
    public FavoriteBottomSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the parent constructor expects, in the parent's parameter order;
     * a layout whose view at a slot has another type fails here with a ClassCastException.
     */
    private FavoriteBottomSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[15]
            , (android.support.design.widget.CoordinatorLayout) bindings[21]
            , (android.support.v7.widget.CardView) bindings[27]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[22]
            , (android.support.v7.widget.AppCompatButton) bindings[20]
            , (android.support.v7.widget.AppCompatImageView) bindings[29]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[30]
            , (android.support.v7.widget.RecyclerView) bindings[17]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[26]
            , (android.support.v7.widget.AppCompatImageView) bindings[24]
            , (android.support.v7.widget.AppCompatTextView) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (android.support.v7.widget.AppCompatTextView) bindings[19]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            );
        // Clears the tags of the bound views, slots 0 to 20, now that the array holds them; slots
        // 21 to 30 keep theirs, and setRootTag(root) below tags the root with this binding.
        this.ivBack.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.btnAction.setTag(null);
        this.ivSwap.setTag(null);
        this.llSecond.setTag(null);
        this.llThird.setTag(null);
        this.rlSecond.setTag(null);
        // rootLayout, topShadow, titleView and bottomShadow are kept in this class rather than
        // passed to the parent.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topShadow = (android.view.View) bindings[16];
        this.topShadow.setTag(null);
        this.titleView = (android.support.v7.widget.AppCompatTextView) bindings[5];
        this.titleView.setTag(null);
        this.bottomShadow = (android.view.View) bindings[9];
        this.bottomShadow.setTag(null);
        this.rvRoutes.setTag(null);
        this.ivIcon.setTag(null);
        this.tvLabel.setTag(null);
        this.tvValue.setTag(null);
        this.tvHint.setTag(null);
        this.tvNote.setTag(null);
        this.tvExtraOne.setTag(null);
        this.tvExtraTwo.setTag(null);
        this.tvExtraThree.setTag(null);
        setRootTag(root);
        // invalidateAll() comes last so the full-refresh bit is set only after every final view field has been
        // assigned.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with the single bit 0x20, then calls requestRebind(). Every mask in executeBindings()
     * includes 0x20, so the next pass redraws every section and reapplies the fonts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending. It reads under the same lock that the setters and executeBindings() use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is stored before the bit is set under the lock, so a executeBindings() pass that takes the lock
     * and sees 0x1 also sees the new mShowError. The other setters follow the same order.
     */
    @Override
    public void setShowError(Boolean ShowError) {
        this.mShowError = ShowError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // Bits from several setter calls add up in mDirtyFlags until the next executeBindings()
        // clears them, so one pass handles them all.
        super.requestRebind();
    }

    @Override
    public void setIsLoading(Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setIsExpanded(Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setIsFavorite(Boolean IsFavorite) {
        this.mIsFavorite = IsFavorite;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step; a setter that runs during the pass sets
        // its bit in the cleared field for a later pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable favoriteIcon = null;
        int showErrorGoneVisible = 0;
        int showErrorVisibleGone = 0;
        // Null until setShowError runs; safeUnbox below turns null into false. On the
        // constructor's full pass with no setter called, tvHint and tvExtraTwo become VISIBLE and
        // tvNote and tvExtraThree GONE.
        java.lang.Boolean showError = mShowError;
        int isLoadingVisibleGone = 0;
        // With isLoading true, rlSecond and both shadows get VISIBLE; false or null gives GONE.
        java.lang.Boolean isLoading = mIsLoading;
        android.view.View.OnClickListener clickListener = mClickListener;
        // Stays null when the listener is null, so the 0x24 section below removes the views' click
        // listeners.
        FavoriteClickWrapper clickListenerWrapper = null;
        int isExpandedGoneVisible = 0;
        int isExpandedVisibleGone = 0;
        // True gives llThird GONE and rvRoutes VISIBLE; false or null gives the reverse.
        java.lang.Boolean isExpanded = mIsExpanded;
        int favoriteIconRes = 0;
        // Picks ic_favorite when true and ic_favorite_outline when false or null.
        java.lang.Boolean isFavorite = mIsFavorite;

        // if variable mShowError
        if ((dirtyFlags & 0x21L) != 0) {
            // read ViewDataBinding.safeUnbox(showError)
            boolean isShowError = ViewDataBinding.safeUnbox(showError);
            if((dirtyFlags & 0x21L) != 0) {
                if(isShowError) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                }
            }
            // read isShowError ? View.GONE : View.VISIBLE
            showErrorGoneVisible = isShowError ? View.GONE : View.VISIBLE;
            // read isShowError ? View.VISIBLE : View.GONE
            showErrorVisibleGone = isShowError ? View.VISIBLE : View.GONE;
        }
        // if variable mIsLoading
        if ((dirtyFlags & 0x22L) != 0) {
            // read ViewDataBinding.safeUnbox(isLoading)
            boolean isIsLoading = ViewDataBinding.safeUnbox(isLoading);
            if((dirtyFlags & 0x22L) != 0) {
                if(isIsLoading) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read isIsLoading ? View.VISIBLE : View.GONE
            isLoadingVisibleGone = isIsLoading ? View.VISIBLE : View.GONE;
        }
        // if variable mClickListener
        if (((dirtyFlags & 0x24L) != 0) && (clickListener != null)) {
            if (clickWrapper == null) {
                clickWrapper = new FavoriteClickWrapper();
            }
            // wrap returns the wrapper itself here, because clickListener is non-null inside this
            // branch.
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // if variable mIsExpanded
        if ((dirtyFlags & 0x28L) != 0) {
            // read ViewDataBinding.safeUnbox(isExpanded)
            boolean isIsExpanded = ViewDataBinding.safeUnbox(isExpanded);
            if((dirtyFlags & 0x28L) != 0) {
                if(isIsExpanded) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            // read isIsExpanded ? View.GONE : View.VISIBLE
            isExpandedGoneVisible = isIsExpanded ? View.GONE : View.VISIBLE;
            // read isIsExpanded ? View.VISIBLE : View.GONE
            isExpandedVisibleGone = isIsExpanded ? View.VISIBLE : View.GONE;
        }
        // if variable mIsFavorite
        if ((dirtyFlags & 0x30L) != 0) {
            // read ViewDataBinding.safeUnbox(isFavorite)
            boolean isIsFavorite = ViewDataBinding.safeUnbox(isFavorite);
            if((dirtyFlags & 0x30L) != 0) {
                if(isIsFavorite) {
                        dirtyFlags |= 0x8000L;
                } else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // read isIsFavorite ? @drawable/ic_favorite : @drawable/ic_favorite_outline
            favoriteIconRes = isIsFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_outline;

            // Resolves the chosen resource through ivIcon's context; the result waits in
            // favoriteIcon until the 0x30 section applies it.
            favoriteIcon = getDrawableFromResource(this.ivIcon, favoriteIconRes);
        }
        // Runs on a listener change or a full pass; the same wrapper, or null, goes to all five
        // targets.
        if ((dirtyFlags & 0x24L) != 0) {
            this.ivBack.setOnClickListener(clickListenerWrapper);
            this.btnAction.setOnClickListener(clickListenerWrapper);
            this.ivSwap.setOnClickListener(clickListenerWrapper);
            this.llSecond.setOnClickListener(clickListenerWrapper);
            this.ivIcon.setOnClickListener(clickListenerWrapper);
        }
        // Only the full-refresh bit reaches this section, so fonts and tvExtraOne's error drawable
        // are set once per invalidateAll(), not on variable changes.
        if ((dirtyFlags & 0x20L) != 0) {
            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvSubtitle, this.tvSubtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.btnAction, this.btnAction.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLabel, this.tvLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvValue, this.tvValue.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvHint, this.tvHint.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvNote, this.tvNote.getResources().getString(R.string.roboto_regular));
            // The error drawable sits above tvExtraOne's text.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.tvExtraOne, getDrawableFromResource(tvExtraOne, R.drawable.ic_error));
            FontUtils.setFont(this.tvExtraOne, this.tvExtraOne.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvExtraTwo, this.tvExtraTwo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvExtraThree, this.tvExtraThree.getResources().getString(R.string.roboto_medium));
        }
        // Example: setIsExpanded(true) marks 0x8, so this runs and hides llThird while showing
        // rvRoutes.
        if ((dirtyFlags & 0x28L) != 0) {
            this.llThird.setVisibility(isExpandedGoneVisible);
            this.rvRoutes.setVisibility(isExpandedVisibleGone);
        }
        // The three views share one value, so they always show or hide together.
        if ((dirtyFlags & 0x22L) != 0) {
            this.rlSecond.setVisibility(isLoadingVisibleGone);
            this.topShadow.setVisibility(isLoadingVisibleGone);
            this.bottomShadow.setVisibility(isLoadingVisibleGone);
        }
        // Applies the drawable resolved above through FontUtils.setIcon.
        if ((dirtyFlags & 0x30L) != 0) {
            FontUtils.setIcon(this.ivIcon, favoriteIcon);
        }
        // tvHint and tvExtraTwo always take the opposite of tvNote and tvExtraThree, so one pair
        // shows and the other is gone.
        if ((dirtyFlags & 0x21L) != 0) {
            this.tvHint.setVisibility(showErrorGoneVisible);
            this.tvNote.setVisibility(showErrorVisibleGone);
            this.tvExtraTwo.setVisibility(showErrorGoneVisible);
            this.tvExtraThree.setVisibility(showErrorVisibleGone);
        }
    }
    // Listener Stub Implementations

    public static class FavoriteClickWrapper implements View.OnClickListener{
        /**
         * Listener that clicks are forwarded to; replaced on each wrap call.
         */
        private View.OnClickListener value;
        /**
         * Stores the argument even when null but returns null then, so the caller only attaches
         * this wrapper for a non-null listener.
         */
        public FavoriteClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            return (valueParam == null) ? null : this;
        }

        /**
         * Calls value without a null check. executeBindings() only wraps non-null listeners before attaching
         * this wrapper.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Rejects every variable id, so values can be set only through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Observes no fields, which matches the 0 passed as localFieldCount, and never asks for a
     * rebind from a field change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
