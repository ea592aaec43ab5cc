/*
 * Holds the trip details layout's root LinearLayout and seven text views as public final fields.
 * Each is assigned once by the constructor from arguments the subclass takes out of its mapped
 * slot array.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

public abstract class TripDetailsLayoutBase extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView unitText;
    public final AppCompatTextView labelText;
    public final AppCompatTextView secondaryValueText;
    public final AppCompatTextView detailText;

    /**
     * localFieldCount is passed on to ViewDataBinding; TripDetailsLayout gives 0 since nothing is
     * observed. The seven text views share one type, so their order here is the only thing tying
     * each slot to its field.
     */
    protected TripDetailsLayoutBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    LinearLayout rootLayout, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatTextView unitText, AppCompatTextView labelText, AppCompatTextView secondaryValueText, AppCompatTextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.labelText = labelText;
        this.secondaryValueText = secondaryValueText;
        this.detailText = detailText;
    }
}
