/*
 * Binds the location form layout. It maps its views through ProfileFormBinding's constructor,
 * keeps its own reference to one extra text view, and applies an enabled flag, a click listener
 * and fonts. Setters record their value in inherited fields, set a bit in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears the bits under a lock and touches only the
 * affected views. Bit 1 is the enabled flag, bit 2 the click listener, and bit 4 a full refresh
 * from invalidateAll.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class LocationBinding extends ProfileFormBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Four views are looked up by resource id into slots 10 to 13 of the 14-slot bindings array;
     * the remaining slots are filled by mapBindings from the layout's tags.
     */
    private static final SparseIntArray sViewsWithIds;
    private LocationClickListener mCallback;
    /**
     * The -1 is replaced by 4 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final AppCompatTextView textView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 10);
        sViewsWithIds.put(R.id.rlMain, 11);
        sViewsWithIds.put(R.id.llLocation, 12);
        sViewsWithIds.put(R.id.lcn_icn, 13);
    }

    public LocationBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 14, includes, sViewsWithIds));
    }

    private LocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order has to match ProfileFormBinding's constructor parameters. A cast that
        // does not match the layout throws ClassCastException during construction.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[9], (AppCompatEditText) bindings[8], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[13], (RelativeLayout) bindings[12], (LinearLayout) bindings[0], (RelativeLayout) bindings[10], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[7], (RelativeLayout) bindings[11], (AppCompatEditText) bindings[5], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[2]);
        // Tags are cleared only on the views found by tag; the id-found slots 10 to 13 are left
        // alone.
        headerText.setTag(null);
        emailInput.setTag(null);
        clearIcon.setTag(null);
        formContainer.setTag(null);
        firstLabel.setTag(null);
        // This view has no field in ProfileFormBinding, so it is held here; it only ever receives
        // a font.
        textView = (AppCompatTextView) bindings[4];
        textView.setTag(null);
        secondLabel.setTag(null);
        phoneInput.setTag(null);
        footerText.setTag(null);
        actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 falls inside both rebind masks (5 and 6) and the font check, so a full refresh
            // redoes everything.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Observers are notified before requestRebind schedules the pass that applies the colour.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean enabled = this.enabled;
        // Stays 0 when the enabled bits are clean. The background is applied only under the same
        // mask, so a 0 here never reaches the header.
        int colorBackground = 0;
        boolean enabledVal = false;
        View.OnClickListener clickListener = this.clickListener;
        LocationClickListener clickListenerAndroidViewViewOnClickListener = null;
        long j = dirtyFlags & 5;
        if (j != 0) {
            // For example, setEnabled(null) unboxes to false, so the header gets the color_c4c4d0
            // background and is disabled; true gives color_e72b22 and enables it.
            enabledVal = ViewDataBinding.safeUnbox(enabled);
            if (j != 0) {
                if (enabledVal) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // the header's background colour follows the enabled state
            if (enabledVal) {
                // getColorFromResource reads the colour through the header view's resources.
                colorBackground = getColorFromResource(headerText, R.color.color_e72b22);
            } else {
                colorBackground = getColorFromResource(headerText, R.color.color_c4c4d0);
            }
        }
        // j is reused here: it now holds mask 6 (bits 2 and 4), which both the check below and the
        // listener block further down test.
        j = 6 & dirtyFlags;
        if (!(j == 0 || clickListener == null)) {
            LocationClickListener value = this.mCallback;
            if (value == null) {
                value = new LocationClickListener();
                this.mCallback = value;
            }
            // A non-null listener returns the shared wrapper; otherwise the local stays null.
            clickListenerAndroidViewViewOnClickListener = value.setClickListener(clickListener);
        }
        if ((5 & dirtyFlags) != 0) {
            // convertColorToDrawable wraps the int in a ColorDrawable, which replaces whatever
            // background the header had.
            ViewBindingAdapter.setBackground(this.headerText, Converters.convertColorToDrawable(colorBackground));
            this.headerText.setEnabled(enabledVal);
        }
        if (j != 0) {
            // The four views share one wrapper, so the listener has to tell them apart by its view
            // argument. A null local clears the listener on all four.
            this.headerText.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.emailInput.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.clearIcon.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
            this.phoneInput.setOnClickListener(clickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 4) != 0) {
            // Fonts are set only on bit 4, the full refresh, because nothing settable affects
            // them.
            FontUtils.setFont(this.headerText, this.headerText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emailInput, this.emailInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.firstLabel, this.firstLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.textView, this.textView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.secondLabel, this.secondLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.phoneInput, this.phoneInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.footerText, this.footerText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.actionText, this.actionText.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * Forwards clicks to a replaceable delegate, so the views keep the same listener object across
     * rebinds.
     */
    public static class LocationClickListener implements View.OnClickListener {
        private View.OnClickListener clickListener;

        public LocationClickListener setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            if (clickListener == null) {
                // Returning null lets the caller clear the views' listener directly.
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.clickListener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as unknown, so values have to go through the typed
        // setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (localFieldCount is 0), so nothing ever triggers a
        // field-change rebind.
        return false;
    }
}
