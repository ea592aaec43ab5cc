/*
 * Binds the legend toolbar layout to a single click listener and applies a medium font to its
 * labels. The constructor resolves views through mapBindings, clears their tags and calls
 * invalidateAll, which sets the full-rebind bit 0x2 and schedules executeBindings.
 * setClickListener sets bit 0x1. executeBindings takes and clears the bits under the object's
 * lock, then re-wraps and assigns the listener when either bit is set, and applies fonts only on a
 * full rebind. One ClickListenerWrapper per binding is reused across rebinds.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class LegendToolbarBinding extends LegendBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to array slots 11 to 14 so mapBindings can place those views by id; slots 0
     * to 10 are filled from the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 11);
        sViewsWithIds.put(R.id.ivBlueLine, 12);
        sViewsWithIds.put(R.id.ivOrangeLine, 13);
        sViewsWithIds.put(R.id.ivGreenLine, 14);
    }

    // views
    private final RelativeLayout rootLayout;
    private final AppCompatTextView subtitleLabel;
    private final AppCompatTextView titleLabel;
    /**
     * Created on the first bind that sees a non-null listener and reused afterwards.
     */
    private ClickListenerWrapper mCallback;
    // status bit map
    private long mDirtyFlags = -1L;

    public LegendToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Array size 15 covers slots 0 to 14: the tag-indexed views up to 10 plus the four
        // id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LegendToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[9]
                , (RelativeLayout) bindings[1]
                , (AppCompatImageView) bindings[12]
                , (AppCompatImageView) bindings[14]
                , (AppCompatImageView) bindings[13]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[5]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[6]
        );
        // Binding tags are cleared once mapBindings has used them. The casts above depend on slot
        // order, for example slot 9 becomes toolbarLayout and slot 12 blueLine, so moving a view
        // in the layout means changing its index here.
        this.toolbarLayout.setTag(null);
        this.rootContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleLabel = (AppCompatTextView) bindings[10];
        this.titleLabel.setTag(null);
        this.subtitleLabel = (AppCompatTextView) bindings[2];
        this.subtitleLabel.setTag(null);
        this.orangeContainer.setTag(null);
        this.greenContainer.setTag(null);
        this.legendContainer.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);

        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is included in every mask executeBindings() tests, so this forces a full rebind.
            mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use; any set bit counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ClickListenerWrapper clickListenerCallback = null;
        // Copying and zeroing the flags inside the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            // Read and set the dirty flags for further use
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0x0L;
        }
        View.OnClickListener clickListener = this.clickListener;

        // Calculate the local variables
        if ((dirtyFlags & 0x3L) != 0L) {
            // Mask 0x3 catches both a new listener (0x1) and a full rebind (0x2). With a null
            // listener clickListenerCallback stays null, so the views below get a null listener
            // and lose any earlier one.
            if (clickListener != null) {
                {
                    // create the wrapper once and reuse it
                    if (mCallback == null) {
                        mCallback = new ClickListenerWrapper();
                    }
                    clickListenerCallback = mCallback;

                    // wrap the current click handler argument in the implementation
                    clickListenerCallback = clickListenerCallback.wrap(clickListener);
                }
            }
        }

        // Example: after setClickListener(l) only 0x1 is set, so this block runs with the wrapper
        // around l, and the font block below is skipped because 0x1 & 0x2 is zero.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.toolbarLayout.setOnClickListener(clickListenerCallback);
            this.rootContainer.setOnClickListener(clickListenerCallback);
            this.orangeContainer.setOnClickListener(clickListenerCallback);
            this.greenContainer.setOnClickListener(clickListenerCallback);
            this.legendContainer.setOnClickListener(clickListenerCallback);
        }
        // Only the full-rebind bit reaches here, so fonts are set on the first bind and after
        // invalidateAll, not on every listener change.
        if ((dirtyFlags & 0x2L) != 0L) {
            FontUtils.setFont(this.titleLabel, titleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleLabel, subtitleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.labelOne, this.labelOne.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.labelTwo, labelTwo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.labelThree, labelThree.getResources().getString(R.string.roboto_medium));
        }
    }


    /**
     * One instance per binding stands in as the views' listener. wrap swaps its delegate and
     * returns null for a null delegate, so its result can go straight to setOnClickListener.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public LegendToolbarBinding.ClickListenerWrapper wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return (this.delegate == null) ? null : this;
        }

        /**
         * Forwards to the current delegate; executeBindings hands this wrapper to views only after
         * wrapping a non-null listener.
         */
        public void onClick(android.view.View arg0) {
            delegate.onClick(arg0);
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
