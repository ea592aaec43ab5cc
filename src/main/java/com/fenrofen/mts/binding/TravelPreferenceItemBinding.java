/*
 * Holds the card and name-text views of one item, and the TravelPreference whose name and selected
 * flag TravelPreferenceItemBindingImpl shows in them.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;

import com.fenrofen.mts.data.network.model.TravelPreference;

public abstract class TravelPreferenceItemBinding extends ViewDataBinding {

    public final AppCompatTextView nameText;
    public final CardView card;
    protected TravelPreference travelPreference;

    protected TravelPreferenceItemBinding(DataBindingComponent _bindingComponent, View _root,
                                          int _localFieldCount, AppCompatTextView nameText, CardView card) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.card = card;
    }

    /**
     * Implementations store the preference and flag it so the text and colors are recomputed.
     */
    public abstract void setTravelPreference(TravelPreference travelPreference);

    /**
     * Returns the last preference set, or null before any call.
     */
    public TravelPreference getTravelPreference() {
        return travelPreference;
    }
}
