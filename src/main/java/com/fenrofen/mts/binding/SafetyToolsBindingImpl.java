/*
 * Binds the safety tools layout to SafetyToolsBinding. The constructor casts the mapped views into
 * the base fields and keeps four more title views privately. Each rebind pass sets the
 * R.string.roboto_medium font on six titles, and routes clicks on the four row layouts through one
 * reused forwarding listener. setClickListener and invalidateAll only record dirty bits and
 * request a rebind. executeBindings reads and clears those bits under the object lock and acts
 * only on the ones that are set.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.ui.custom.RippleBackground;
import com.fenrofen.mts.util.FontUtils;

public class SafetyToolsBindingImpl extends SafetyToolsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views without binding expressions to slots 11 to 17; mapBindings fills slots 0
     * to 10 from the layout itself.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 11);
        sViewsWithIds.put(R.id.ivContactMtsSecurity, 12);
        sViewsWithIds.put(R.id.ivCall911, 13);
        sViewsWithIds.put(R.id.ivEmergencyContacts, 14);
        sViewsWithIds.put(R.id.ivTrackMe, 15);
        sViewsWithIds.put(R.id.ivTrackMeOnGoingTrip, 16);
        sViewsWithIds.put(R.id.llTrackDesignees, 17);
    }

    // Dirty bits: 0x1 click listener, 0x2 initial bind.
    private long mDirtyFlags;
    /**
     * Made on the first rebind with a non-null listener and reused afterwards, so a new listener
     * only replaces its delegate.
     */
    private OnClickListenerImpl mClickListenerImpl;
    /**
     * Private titles that receive the font on the initial bind; they are not exposed through the
     * base class.
     */
    private final AppCompatTextView callTitle;
    private final AppCompatTextView contactTitle;
    private final AppCompatTextView emergencyTitle;
    private final AppCompatTextView trackTitle;

    public SafetyToolsBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // 18 slots, indices 0 to 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private SafetyToolsBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Casts each slot to the base parameter at that position, for example slot 13 to
        // call911Icon, slot 12 to contactMtsSecurityIcon and slot 0 to rootLayout.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[13],
                (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[14],
                (AppCompatImageView) bindings[15],
                (com.fenrofen.mts.ui.custom.RippleBackground) bindings[16], (LinearLayout) bindings[0],
                (LinearLayout) bindings[17], (AppCompatImageView) bindings[11],
                (RelativeLayout) bindings[3], (RelativeLayout) bindings[1],
                (RelativeLayout) bindings[5], (RelativeLayout) bindings[8],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[10]);
        // Replaced at once by invalidateAll, which leaves only bit 0x2.
        this.mDirtyFlags = -1L;
        // Tags on the mapped views are reset to null after mapping.
        this.rootLayout.setTag(null);
        this.callTitle = (AppCompatTextView) bindings[2];
        this.callTitle.setTag(null);
        this.contactTitle = (AppCompatTextView) bindings[4];
        this.contactTitle.setTag(null);
        this.emergencyTitle = (AppCompatTextView) bindings[6];
        this.emergencyTitle.setTag(null);
        this.trackTitle = (AppCompatTextView) bindings[9];
        this.trackTitle.setTag(null);
        this.callLayout.setTag(null);
        this.contactLayout.setTag(null);
        this.emergencyLayout.setTag(null);
        this.trackMeLayout.setTag(null);
        this.emergencyContactsTitle.setTag(null);
        this.trackMeTitle.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets fonts and the current listener.
        invalidateAll();
    }

    /**
     * Assigns the mask, dropping any pending listener bit. The listener is rebound anyway because
     * the listener mask 0x3 covers bit 0x2.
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
        // Snapshot and clear under the lock, so a bit a setter sets after this is kept for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final OnClickListener clickListener = this.mClickListener;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        // Example: the first pass sees 0x2, so fonts and listeners are set. A later
        // setClickListener sees 0x1, which rebinds listeners only.
        final long flags = dirtyFlags & 0x3L;
        // With no listener no wrapper is made, and the rows below receive null.
        if (flags != 0L && clickListener != null) {
            OnClickListenerImpl temp = this.mClickListenerImpl;
            if (temp == null) {
                final OnClickListenerImpl mClickListenerImpl = new OnClickListenerImpl();
                this.mClickListenerImpl = mClickListenerImpl;
                temp = mClickListenerImpl;
            }
            androidViewViewOnClickListener = temp.setDelegate(clickListener);
        }
        // All six titles get their font only when bit 0x2 is set, which only invalidateAll sets.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            FontUtils.setFont(this.callTitle, this.callTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.contactTitle, this.contactTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emergencyTitle, this.emergencyTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.trackTitle, this.trackTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emergencyContactsTitle, this.emergencyContactsTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.trackMeTitle, this.trackMeTitle.getResources().getString(R.string.roboto_medium));
        }
        // The four row layouts, not the icons inside them, are what receive click handling; null
        // removes any earlier handler.
        if (flags != 0L) {
            this.callLayout.setOnClickListener(androidViewViewOnClickListener);
            this.contactLayout.setOnClickListener(androidViewViewOnClickListener);
            this.emergencyLayout.setOnClickListener(androidViewViewOnClickListener);
            this.trackMeLayout.setOnClickListener(androidViewViewOnClickListener);
        }
    }

    /**
     * Forwarder shared by the four rows. setDelegate returns null for a null delegate, so a row
     * never holds it without a target.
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

        /**
         * Calls the delegate most recently passed to setDelegate.
         */
        @Override
        public void onClick(final View arg0) {
            this.mValue.onClick(arg0);
        }
    }

    /**
     * Returns false for any id; the listener arrives only through setClickListener.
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
