package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrofen.mts.ui.custom.RippleBackground;

/**
 * Holds the track designee views as final fields. llDesineeMain is the layout root and
 * designeeIndicator is a RippleBackground. The subclass passes views in this exact parameter
 * order.
 */
public abstract class TrackDesigneeLayoutBase extends ViewDataBinding {

    public final AppCompatImageView designeeIcon;
    public final LinearLayout llDesineeMain;
    public final RippleBackground designeeIndicator;
    public final AppCompatTextView tvTrackDesignee;

    protected TrackDesigneeLayoutBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                      AppCompatImageView designeeIcon, LinearLayout llDesineeMain, RippleBackground designeeIndicator, AppCompatTextView tvTrackDesignee) {
        super(bindingComponent, root, localFieldCount);
        this.designeeIcon = designeeIcon;
        this.llDesineeMain = llDesineeMain;
        this.designeeIndicator = designeeIndicator;
        this.tvTrackDesignee = tvTrackDesignee;
    }
}
