/*
 * Binds the language selection layout. The constructor gathers views from nine mapped slots,
 * clears the tags mapBindings used, and forces a first pass with invalidateAll. setOnClickListener
 * stores a listener and marks bit 0x1. executeBindings copies and clears the flags under the lock
 * and applies only what those bits call for. The listener reaches the back button and both
 * language rows through one reused LanguageClickWrapper, and fonts are set on the three text views
 * only on a full pass.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Bit 0x1 of mDirtyFlags tracks clickListener. Bit 0x2 is set by invalidateAll() to force a full pass.
 */
public class ActivityLanguageSelectionBindingImpl extends ActivityLanguageSelectionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 and 8 are filled by view id. The other seven of the nine slots are found by binding
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivEnglishCheck, 7);
        sViewsWithIds.put(R.id.ivSpanishCheck, 8);
    }
    // views
    private final LinearLayout mboundView0;
    private final AppCompatTextView titleView;
    private final AppCompatTextView englishLabel;
    private final AppCompatTextView spanishLabel;
    private LanguageClickWrapper clickWrapper;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLanguageSelectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLanguageSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[8]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack.setTag(null);
        this.titleView = (AppCompatTextView) bindings[2];
        this.titleView.setTag(null);
        this.rlLangEnglish.setTag(null);
        this.englishLabel = (AppCompatTextView) bindings[4];
        this.englishLabel.setTag(null);
        this.rlLangSpanish.setTag(null);
        this.spanishLabel = (AppCompatTextView) bindings[6];
        this.spanishLabel.setTag(null);
        // ivEnglishCheck and ivSpanishCheck were found by id, so their tags are left alone.
        setRootTag(root);
        // Sets the flags to 0x2 and asks for a pass. That first pass sets the fonts and puts a
        // null listener on the three clickable views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id, so the listener has to come through setOnClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners, then requests a rebind. Bit 0x1 set above is what
        // makes that pass rebind the click listeners.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        LanguageClickWrapper clickListenerWrapper = null;

        // Either bit 0x1 or 0x2 makes the listener current. Example: after setOnClickListener
        // alone, dirtyFlags is 0x1. Then 0x1 & 0x3 is 1, so the listeners are rebound, while 0x1 &
        // 0x2 is 0, so the fonts are skipped.
        if (((dirtyFlags & 0x3L) != 0) && (clickListener != null)) {
            // The wrapper is created once and reused. A new listener only replaces its value, so
            // the views keep the same wrapper object.
            if (clickWrapper == null) {
                clickWrapper = new LanguageClickWrapper();
            }
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // A null listener leaves clickListenerWrapper null, which clears the click listener on all
        // three views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBack.setOnClickListener(clickListenerWrapper);
            this.rlLangEnglish.setOnClickListener(clickListenerWrapper);
            this.rlLangSpanish.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.englishLabel, this.englishLabel.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.spanishLabel, this.spanishLabel.getResources().getString(R.string.roboto_regular));
        }
    }

    public static class LanguageClickWrapper implements View.OnClickListener {
        private View.OnClickListener value;
        public LanguageClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            // Returning null for a null listener keeps a wrapper with no target off the views.
            return (valueParam == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null here, because executeBindings only calls wrap with a non-null
            // listener before attaching this wrapper.
            this.value.onClick(arg0);
        }
    }
}
