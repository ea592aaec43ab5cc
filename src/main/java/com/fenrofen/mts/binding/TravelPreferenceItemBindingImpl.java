/*
 * Shows a TravelPreference in one card item: its name as text and its selected flag as a pair of
 * swapped colors. setTravelPreference marks bit 0x1 and invalidateAll bit 0x2, each under the lock
 * and followed by a rebind request. executeBindings takes and clears the bits and recomputes text
 * and colors when either is set. It applies the font only on 0x2. The constructor's invalidateAll
 * makes the first pass do both.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.TravelPreference;
import com.fenrofen.mts.util.FontUtils;

public class TravelPreferenceItemBindingImpl extends TravelPreferenceItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags = -1;

    public TravelPreferenceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the card and 1 the name text, both found by mapBindings without an id
        // map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }

    private TravelPreferenceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[1],
                (CardView) bindings[0]);
        this.nameText.setTag(null);
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 also matches the 0x3 mask, so a full refresh rebinds the text and colors with
            // the current preference.
            dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTravelPreference(TravelPreference travelPreference) {
        this.travelPreference = travelPreference;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        // Observers of property id 9 are notified at once; the views change in the scheduled pass.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so a preference set mid-pass raises a bit for the
            // next pass.
            this.dirtyFlags = 0;
        }
        TravelPreference travelPreference = this.travelPreference;
        String travelPreferenceName = null;

        boolean isSelected = false;

        int backgroundColor = 0;
        int textColor = 0;

        if ((dirtyFlags & 0x3l) != 0) {


            // A null preference leaves the name null and isSelected false, so the item shows empty
            // text in the unselected colors.
            if (travelPreference != null) {
                // read travelPreference.name
                travelPreferenceName = travelPreference.getName();
                // read travelPreference.selected
                isSelected = travelPreference.getSelected();
            }

            if ((dirtyFlags & 0x3l) != 0) {
                // These bits mark the chosen color branches only in the local copy.
                if (isSelected) {
                    dirtyFlags |= 0x8l;
                    dirtyFlags |= 0x20l;
                } else {
                    dirtyFlags |= 0x4l;
                    dirtyFlags |= 0x10l;
                }
            }
            // The two colors swap: selected gives a color_413b56 background with white text,
            // unselected gives a white background with color_413b56 text.
            backgroundColor = isSelected ? getColorFromResource(this.nameText, R.color.color_413b56) : getColorFromResource(this.nameText, R.color.white);
            textColor = isSelected ? getColorFromResource(this.nameText, R.color.white) : getColorFromResource(this.nameText, R.color.color_413b56);
        }

        if ((dirtyFlags & 0x3l) != 0) {

            ViewBindingAdapter.setBackground(this.nameText, Converters.convertColorToDrawable(backgroundColor));
            TextViewBindingAdapter.setText(this.nameText, travelPreferenceName);
            this.nameText.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x2l) != 0) {
            // The font depends on no variable, so it is set only on a full refresh.
            FontUtils.setFont(this.nameText, this.nameText.getResources().getString(R.string.roboto_medium));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the preference is set only through setTravelPreference.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
