/*
 * Binds an alerts screen layout to its base ScreenBinding. The constructor resolves the mapped
 * views, then each rebind pass does two things: it applies the font named by
 * R.string.roboto_medium to the title and search field, and it routes clicks on four views through
 * one reused forwarding listener. Setters and invalidateAll only record dirty bits and request a
 * rebind. executeBindings reads and clears those bits under the object lock, then does only the
 * work whose bits are set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class AlertsBindingImpl extends ScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids of views that have no binding expression to slots 7 to 9 of the bindings
     * array; mapBindings fills the lower slots from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 7);
        sViewsWithIds.put(R.id.rvAlerts, 8);
        sViewsWithIds.put(R.id.progress, 9);
    }

    // Dirty bits: 0x1 click listener, 0x4 initial bind.
    private long mDirtyFlags;
    /**
     * Created on the first rebind that has a non-null listener, then reused, so a later listener
     * only replaces its delegate.
     */
    private OnClickListenerImpl mClickListenerImpl;
    private final RelativeLayout rootLayout;

    public AlertsBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // The array has 10 slots, indices 0 to 9, which the private constructor casts to the view
        // types the base class expects at each position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AlertsBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2],
                (AppCompatImageView) bindings[1], (LinearLayout) bindings[5],
                (RelativeLayout) bindings[7], (ProgressBar) bindings[9],
                (RecyclerView) bindings[8], (AppCompatImageView) bindings[3],
                (AppCompatEditText) bindings[6], (AppCompatImageView) bindings[4]);
        // Overwritten at once by invalidateAll below, which leaves only the initial-bind bit.
        this.mDirtyFlags = -1L;
        // The views taken from the bindings array have their tags reset to null once mapping is
        // done.
        this.title.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backIcon.setTag(null);
        this.searchInput.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets the fonts and attaches the current listener, null
        // if none was given yet.
        invalidateAll();
    }

    /**
     * Replaces the mask rather than ORing into it, so a pending listener bit is dropped. The
     * listener is still rebound, because the listener mask 0x5 also covers the initial bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the initial-bind bit.
     */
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
     * Stores the listener, marks bit 0x1 and notifies observers with property id 5, the id every
     * click-listener setter in these classes uses. It then requests the pass that attaches the
     * listener.
     */
    @Override
    public void setClickListener(final OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Only stores the value. No dirty bit is set and executeBindings never reads it, so calling
     * this alone changes nothing on screen.
     */
    @Override
    public void setFavorite(final Boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A setter that runs after this point sets its bit on
        // the cleared mask, so that bit is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final OnClickListener clickListener = this.clickListener;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        // Example: after only setClickListener the mask is 0x1, and 0x1 & 0x5 = 0x1, so listeners
        // are rebound while fonts are skipped.
        final long flags = dirtyFlags & 0x5L;
        // With a null listener no wrapper is made, and the views below receive null, which removes
        // any earlier click handling.
        if (flags != 0L && clickListener != null) {
            OnClickListenerImpl temp = this.mClickListenerImpl;
            if (temp == null) {
                final OnClickListenerImpl mClickListenerImpl = new OnClickListenerImpl();
                this.mClickListenerImpl = mClickListenerImpl;
                temp = mClickListenerImpl;
            }
            androidViewViewOnClickListener = temp.setDelegate(clickListener);
        }
        // Fonts are applied only when bit 0x4 is set, which only invalidateAll sets.
        if ((dirtyFlags & 0x4L) != 0x0L) {
            FontUtils.setFont(this.title, this.title.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.searchInput, this.searchInput.getResources().getString(R.string.roboto_medium));
        }
        if (flags != 0L) {
            this.icon.setOnClickListener(androidViewViewOnClickListener);
            this.container.setOnClickListener(androidViewViewOnClickListener);
            this.backIcon.setOnClickListener(androidViewViewOnClickListener);
            this.closeIcon.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    /**
     * Forwarding listener shared by all four views. setDelegate returns this object for a non-null
     * delegate and null otherwise, so a view holds it only while onClick has a delegate to call.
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
     * Returns false for every id; values enter only through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * The constructor registers zero local fields, so there is nothing observed and no change to
     * report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
