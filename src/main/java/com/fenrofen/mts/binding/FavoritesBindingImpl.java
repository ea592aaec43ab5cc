/*
 * Binds the favorites layout to FavoritesBinding. The constructor casts the mapped views into the
 * base fields and keeps the root layout privately. Each rebind pass sets the
 * R.string.roboto_medium font on the title and subtitle, and routes clicks on four views through
 * one reused forwarding listener. setClickListener and invalidateAll only record dirty bits and
 * request a rebind. executeBindings reads and clears the bits under the object lock and acts only
 * on the ones that are set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class FavoritesBindingImpl extends FavoritesBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to slots 6 to 9; mapBindings fills slots 0 to
     * 5 from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.llFavorites, 8);
        sViewsWithIds.put(R.id.rvFavorites, 9);
    }

    // Dirty bits: 0x1 click listener, 0x2 initial bind.
    private long mDirtyFlags;
    /**
     * Created on first need and reused, so a new listener only swaps its delegate.
     */
    private OnClickListenerImpl mClickListenerImpl;
    private final RelativeLayout rootLayout;

    public FavoritesBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // Ten slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FavoritesBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot 0 is the root RelativeLayout kept below. The other nine go to the base class in its
        // parameter order, for example slot 5 to floatingActionButton and slot 2 to subtitleText.
        super(bindingComponent, root, 0, (FloatingActionButton) bindings[5],
                (FrameLayout) bindings[1], (LinearLayout) bindings[6],
                (LinearLayout) bindings[8], (AppCompatImageView) bindings[7],
                (RecyclerView) bindings[9], (AppCompatTextView) bindings[4],
                (CardView) bindings[3], (AppCompatTextView) bindings[2]);
        // Replaced at once by invalidateAll, which leaves only bit 0x2.
        this.mDirtyFlags = -1L;
        // Tags on the mapped views are reset to null after mapping.
        this.floatingActionButton.setTag(null);
        this.frameLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.favoritesCard.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which applies the fonts and the current listener.
        invalidateAll();
    }

    /**
     * Assigns the mask instead of ORing it. The listener is still rebound because the listener
     * mask 0x3 includes bit 0x2.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
			return false;
        }
    }

    /**
     * Marks bit 0x1, notifies with the shared click-listener property id 5 and requests a rebind.
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a bit set by a concurrent setter survives for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final OnClickListener clickListener = this.mClickListener;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        // Example: the first pass has 0x2, so fonts are set and listeners attached (null if none
        // was given). A later setClickListener gives 0x1, which rebinds the listeners only.
        final long flags = dirtyFlags & 0x3L;
        if (flags != 0L && clickListener != null) {
            OnClickListenerImpl temp = this.mClickListenerImpl;
            if (temp == null) {
                final OnClickListenerImpl mClickListenerImpl = new OnClickListenerImpl();
                this.mClickListenerImpl = mClickListenerImpl;
                temp = mClickListenerImpl;
            }
            androidViewViewOnClickListener = temp.setDelegate(clickListener);
        }
        // Fonts change only on the initial-bind bit, never on a listener change.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleText, this.subtitleText.getResources().getString(R.string.roboto_medium));
        }
        // Passing null here removes any earlier click handling from these four views.
        if (flags != 0L) {
            this.floatingActionButton.setOnClickListener(androidViewViewOnClickListener);
            this.frameLayout.setOnClickListener(androidViewViewOnClickListener);
            this.titleText.setOnClickListener(androidViewViewOnClickListener);
            this.favoritesCard.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    /**
     * Single forwarder handed to every clickable view. setDelegate returns null for a null
     * delegate, so views never hold it without a target for onClick.
     */
    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener mValue;

        public OnClickListenerImpl setDelegate(final OnClickListener value) {
            this.mValue = value;
            OnClickListenerImpl onClickListenerImpl;
			if (value == null) {
				onClickListenerImpl = null;
			} else {
				onClickListenerImpl = this;
			}
            return onClickListenerImpl;
        }

        @Override
        public void onClick(final View arg0) {
            this.mValue.onClick(arg0);
        }
    }

    /**
     * Returns false for any id; values arrive only through setClickListener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so no change is reported.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
