/*
 * Binds a route detail screen's views to six inputs inherited from HomeBaseBinding: five Boolean
 * flags and a click listener. Each setter stores its value, sets one bit in mDirtyFlags, notifies
 * observers and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose inputs changed. invalidateAll sets a separate full-rebind
 * bit that every section also tests, so the first pass after construction applies visibility,
 * listeners, the icon and fonts together. All clicks go through one reused RouteClickForwarder.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class RouteDetailBinding extends HomeBaseBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each listed view id to a fixed slot, 20 to 27, in the array that mapBindings fills.
        // The constructor reads those slots back by the same numbers, so an id listed here must
        // keep its number in both places.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flTopView, 20);
        sViewsWithIds.put(R.id.llToolBar, 21);
        sViewsWithIds.put(R.id.desc, 22);
        sViewsWithIds.put(R.id.cvBottomSheet, 23);
        sViewsWithIds.put(R.id.llBottomSheet, 24);
        sViewsWithIds.put(R.id.route_title, 25);
        sViewsWithIds.put(R.id.ivAlert, 26);
        sViewsWithIds.put(R.id.progress, 27);
    }
    // views
    private final View mboundView16;
    /**
     * This field, mboundView16 and mboundView9 hold the views at slots 8, 16 and 9, which have no
     * public field. executeBindings only switches their visibility from showError.
     */
    private final View mboundView8;
    private final View mboundView9;
    /**
     * Created on the first non-null listener and kept, so later rebinds retarget one forwarder
     * instead of allocating a new listener.
     */
    private RouteClickForwarder mClickListenerAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces the value with the full-rebind bit 0x40.
     */
    private long mDirtyFlags = -1;

    public RouteDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 28 slots, 0 to 27, which matches the highest index the constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private RouteDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes views to HomeBaseBinding by position, with localFieldCount 0 because no
        // observable fields are tracked. Each cast must match the view type at its slot, or
        // construction throws a ClassCastException.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[1]
            , (AppCompatImageView) bindings[15]
            , (CoordinatorLayout) bindings[0]
            , (CardView) bindings[23]
            , (LinearLayout) bindings[22]
            , (AppCompatImageView) bindings[5]
            , (FrameLayout) bindings[20]
            , (AppCompatImageView) bindings[26]
            , (AppCompatImageView) bindings[2]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[18]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[10]
            , (ProgressBar) bindings[27]
            , (AppCompatTextView) bindings[4]
            , (ViewPager) bindings[17]
            , (TabLayout) bindings[25]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[7]
        );
        // Clears the tag each bound view carried. Views taken from the sViewsWithIds slots 20 to
        // 27 are left as they are.
        this.fabAdd.setTag(null);
        this.ivAvatar.setTag(null);
        this.coordinator.setTag(null);
        this.ivLogo.setTag(null);
        this.ivMenu.setTag(null);
        this.llTop.setTag(null);
        this.rlError.setTag(null);
        this.mboundView16 = (View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        this.tvTitle.setTag(null);
        this.viewPager.setTag(null);
        this.tvDate.setTag(null);
        this.tvTime.setTag(null);
        this.tvAmount.setTag(null);
        this.tvStatus.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvNote.setTag(null);
        this.tvFooter.setTag(null);
        this.tvAction.setTag(null);
        // Registers this binding on the root view; invalidateAll then schedules the first pass,
        // which applies every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than OR-ing them in. 0x40 is part of every mask
                // executeBindings tests, so any single-input bits already pending are still
                // covered.
                mDirtyFlags = 0x40L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowTabs(Boolean ShowTabs) {
        // The field is stored before the flag is set, so a pass that picks up the flag reads the
        // new value. Bit 0x1 drives tvAmount, tvStatus, tvNote and tvFooter.
        this.showTabs = ShowTabs;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that the id passed has changed; requestRebind then schedules
        // the pass that applies bit 0x1.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setShowError(Boolean ShowError) {
        // Bit 0x2 drives rlError and the three private views.
        this.showError = ShowError;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Bit 0x4 covers the click listener; a null listener clears clicks on all five clickable
        // views.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setShowProgress(Boolean ShowProgress) {
        // Bit 0x8 swaps the visibility of llTop and viewPager.
        this.showProgress = ShowProgress;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setShowFab(Boolean ShowFab) {
        // Bit 0x10 selects the drawable shown on ivLogo.
        this.showFab = ShowFab;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setShowEmpty(Boolean ShowEmpty) {
        // Bit 0x20 drives only tvAction's visibility.
        this.showEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, then works from the copy. A setter that
            // runs during this pass sets its bit in mDirtyFlags again, so the next pass handles it
            // instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inputs are read once into locals, so every view in this pass sees one consistent value
        // even if a setter runs meanwhile.
        java.lang.Boolean showTabs = this.showTabs;
        java.lang.Boolean showError = this.showError;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Boolean showProgress = this.showProgress;
        java.lang.Boolean showFab = this.showFab;
        java.lang.Boolean showEmpty = this.showEmpty;
        Drawable fabImageDrawable = null;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;
        int boolean_viewVisibleShowError = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowTabs = false;
        int boolean_viewGoneShowTabs = 0;
        int boolean_viewGoneShowProgress = 0;
        int boolean_viewVisibleShowProgress = 0;
        int boolean_viewVisibleShowTabs = 0;
        int boolean_viewGoneShowError = 0;
        int boolean_viewGoneShowEmpty = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowFab = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowError = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowProgress = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowEmpty = false;

        // Mask 0x41 means bit 0x1 (showTabs changed) or the full-rebind bit 0x40. Every section
        // below pairs its own bit with 0x40 in the same way.
        if ((dirtyFlags & 0x41L) != 0) {
            // read ViewDataBinding.safeUnbox(showTabs)
            androidxDatabindingViewDataBindingSafeUnboxShowTabs = ViewDataBinding.safeUnbox(showTabs);

            if((dirtyFlags & 0x41L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowTabs) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x20000L;
                }
            }
            // The unboxing above turns a null Boolean into false. So a null or false showTabs
            // gives GONE here and VISIBLE for the opposite value; true swaps the two.
            if(androidxDatabindingViewDataBindingSafeUnboxShowTabs) {
                    boolean_viewVisibleShowTabs = View.VISIBLE;
            } else {
                    boolean_viewVisibleShowTabs = View.GONE;
            }
            boolean_viewGoneShowTabs = androidxDatabindingViewDataBindingSafeUnboxShowTabs ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // read ViewDataBinding.safeUnbox(showError)
            androidxDatabindingViewDataBindingSafeUnboxShowError = ViewDataBinding.safeUnbox(showError);

            if((dirtyFlags & 0x42L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowError) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if(androidxDatabindingViewDataBindingSafeUnboxShowError) {
                    boolean_viewVisibleShowError = View.VISIBLE;
            } else {
                    boolean_viewVisibleShowError = View.GONE;
            }
            // For example, showError true makes rlError, mboundView16 and mboundView9 VISIBLE and
            // mboundView8 GONE; null or false reverses all four.
            boolean_viewGoneShowError = androidxDatabindingViewDataBindingSafeUnboxShowError ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x44L) != 0) {

                // With a null listener the local stays null, and the block below clears the click
                // listener on all five views. The forwarder keeps its previous delegate but is
                // attached to none of them.
                if(clickListener != null) {
                    // reuse one forwarder and point it at the current listener
                    if(mClickListenerAndroidViewViewOnClickListener == null) {
                        mClickListenerAndroidViewViewOnClickListener = new RouteClickForwarder();
                    }
                    // For a non-null listener setDelegate returns the forwarder itself, so all
                    // five views share that one object.
                    androidViewViewOnClickListener = mClickListenerAndroidViewViewOnClickListener.setDelegate(clickListener);
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // read ViewDataBinding.safeUnbox(showProgress)
            androidxDatabindingViewDataBindingSafeUnboxShowProgress = ViewDataBinding.safeUnbox(showProgress);

            if((dirtyFlags & 0x48L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowProgress) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
            }


            // When progress is shown, llTop is GONE and viewPager is VISIBLE; null counts as false
            // and gives the reverse.
            boolean_viewGoneShowProgress = androidxDatabindingViewDataBindingSafeUnboxShowProgress ? View.GONE : View.VISIBLE;
            boolean_viewVisibleShowProgress = androidxDatabindingViewDataBindingSafeUnboxShowProgress ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // read ViewDataBinding.safeUnbox(showFab)
            androidxDatabindingViewDataBindingSafeUnboxShowFab = ViewDataBinding.safeUnbox(showFab);

            if((dirtyFlags & 0x50L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowFab) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }


            // True selects ic_favorite; false or null selects ic_favorite_outline. Both are
            // resolved against ivLogo's context.
            fabImageDrawable = androidxDatabindingViewDataBindingSafeUnboxShowFab ? getDrawableFromResource(ivLogo, R.drawable.ic_favorite) : getDrawableFromResource(ivLogo, R.drawable.ic_favorite_outline);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // read ViewDataBinding.safeUnbox(showEmpty)
            androidxDatabindingViewDataBindingSafeUnboxShowEmpty = ViewDataBinding.safeUnbox(showEmpty);

            if((dirtyFlags & 0x60L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }


            // showEmpty true hides tvAction; false or null shows it.
            boolean_viewGoneShowEmpty = androidxDatabindingViewDataBindingSafeUnboxShowEmpty ? View.GONE : View.VISIBLE;
        }
        // Views are written only after all values are computed. Each block checks the same mask as
        // its compute block, so a pass triggered by one bit leaves the other views untouched.
        if ((dirtyFlags & 0x44L) != 0) {

            this.fabAdd.setOnClickListener(androidViewViewOnClickListener);
            this.ivAvatar.setOnClickListener(androidViewViewOnClickListener);
            this.ivLogo.setOnClickListener(androidViewViewOnClickListener);
            this.ivMenu.setOnClickListener(androidViewViewOnClickListener);
            this.tvAction.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Applies the drawable chosen above to ivLogo through FontUtils.
            FontUtils.setIcon(this.ivLogo, fabImageDrawable);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.llTop.setVisibility(boolean_viewGoneShowProgress);
            this.viewPager.setVisibility(boolean_viewVisibleShowProgress);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.rlError.setVisibility(boolean_viewVisibleShowError);
            this.mboundView16.setVisibility(boolean_viewVisibleShowError);
            this.mboundView8.setVisibility(boolean_viewGoneShowError);
            this.mboundView9.setVisibility(boolean_viewVisibleShowError);
        }
        // Fonts and tvSubtitle's top drawable never depend on the inputs, so they are set only on
        // a full rebind: once after construction and again after each invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvDate, this.tvDate.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvTime, this.tvTime.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvAmount, this.tvAmount.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvStatus, this.tvStatus.getResources().getString(R.string.roboto_regular));
            // Places ic_error above tvSubtitle's text before its font is set.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.tvSubtitle, getDrawableFromResource(this.tvSubtitle, R.drawable.ic_error));
            FontUtils.setFont(this.tvSubtitle, this.tvSubtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvNote, this.tvNote.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvFooter, this.tvFooter.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvAction, this.tvAction.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // tvAmount and tvNote follow the value that is GONE when tabs are shown; tvStatus and
            // tvFooter follow the opposite value.
            this.tvAmount.setVisibility(boolean_viewGoneShowTabs);
            this.tvStatus.setVisibility(boolean_viewVisibleShowTabs);
            this.tvNote.setVisibility(boolean_viewGoneShowTabs);
            this.tvFooter.setVisibility(boolean_viewVisibleShowTabs);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // tvAction's visibility comes from showEmpty, while its click listener comes from the
            // 0x44 block, so hiding it keeps its listener.
            this.tvAction.setVisibility(boolean_viewGoneShowEmpty);
        }
    }
    // Listener Stub Implementations
    public static class RouteClickForwarder implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are passed to. It is replaced on each rebind that carries a
         * non-null listener.
         */
        private View.OnClickListener delegate;

        public RouteClickForwarder setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returning null for a null delegate lets callers attach nothing, rather than a
            // forwarder that would call a null listener.
            return delegate == null ? null : this ;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged, so one listener can tell the five views
            // apart by the view it receives.
            this.delegate.onClick(arg0); 
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as not handled; values are set through the typed setters
        // above.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so there is no change here
        // to react to.
        return false;
    }
}
