/*
 * Declares the views of a route row as public final fields that are set once in the constructor,
 * together with the Route that the subclass reads when binding. The views cover three transit
 * slots, each with an outer and an inner layout, an icon and dotted lines, plus time,
 * travel-detail, alert and info areas. The subclass passes these views in from its mapped bindings
 * array, so the parameter order here must match the casts there.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.data.network.model.Route;
import com.fenrofen.mts.ui.custom.DottedLine;

public abstract class RowRouteBaseBinding extends ViewDataBinding {
    /**
     * Takes the views in a fixed order that the subclass's super call repeats argument by
     * argument; swapping two views of the same type would still compile but would bind the wrong
     * view.
     */
    protected RowRouteBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , DottedLine dotsEndOne
            , DottedLine dotsEndThree
            , DottedLine dotsEndTwo
            , DottedLine dotsFrontThree
            , DottedLine dotsFrontTwo
            , AppCompatImageView ivArrow
            , AppCompatImageView ivTransitOne
            , AppCompatImageView ivTransitThree
            , AppCompatImageView ivTransitTwo
            , LinearLayout llAlerts
            , LinearLayout llRouteInfo
            , LinearLayout rootLayout
            , LinearLayout llTravelDetails
            , RelativeLayout rlTimeInfo
            , RelativeLayout rlTransitOne
            , RelativeLayout rlTransitOneInner
            , RelativeLayout rlTransitThree
            , RelativeLayout rlTransitThreeInner
            , RelativeLayout rlTransitTwo
            , RelativeLayout rlTransitTwoInner
            , AppCompatTextView infoTextOne
            , AppCompatTextView infoTextTwo
            , AppCompatTextView infoTextThree
            , AppCompatTextView infoTextFour
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dotsEndOne = dotsEndOne;
        this.dotsEndThree = dotsEndThree;
        this.dotsEndTwo = dotsEndTwo;
        this.dotsFrontThree = dotsFrontThree;
        this.dotsFrontTwo = dotsFrontTwo;
        this.ivArrow = ivArrow;
        this.ivTransitOne = ivTransitOne;
        this.ivTransitThree = ivTransitThree;
        this.ivTransitTwo = ivTransitTwo;
        this.llAlerts = llAlerts;
        this.llRouteInfo = llRouteInfo;
        this.rootLayout = rootLayout;
        this.llTravelDetails = llTravelDetails;
        this.rlTimeInfo = rlTimeInfo;
        this.rlTransitOne = rlTransitOne;
        this.rlTransitOneInner = rlTransitOneInner;
        this.rlTransitThree = rlTransitThree;
        this.rlTransitThreeInner = rlTransitThreeInner;
        this.rlTransitTwo = rlTransitTwo;
        this.rlTransitTwoInner = rlTransitTwoInner;
        this.infoTextOne = infoTextOne;
        this.infoTextTwo = infoTextTwo;
        this.infoTextThree = infoTextThree;
        this.infoTextFour = infoTextFour;
    }
    /**
     * Slot one has only end dots, while slots two and three have both front and end dots.
     */
    public final DottedLine dotsEndOne;
    public final DottedLine dotsEndThree;
    public final DottedLine dotsEndTwo;
    public final DottedLine dotsFrontThree;
    public final DottedLine dotsFrontTwo;
    public final AppCompatImageView ivArrow;
    public final AppCompatImageView ivTransitOne;
    public final AppCompatImageView ivTransitThree;
    public final AppCompatImageView ivTransitTwo;
    public final LinearLayout llAlerts;
    public final LinearLayout llRouteInfo;
    /**
     * Despite the name, this is not the binding's root view: RowRouteBinding fills it from slot 10
     * and hides it when the route has neither a transit name nor a time.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout llTravelDetails;
    public final RelativeLayout rlTimeInfo;
    public final RelativeLayout rlTransitOne;
    public final RelativeLayout rlTransitOneInner;
    public final RelativeLayout rlTransitThree;
    public final RelativeLayout rlTransitThreeInner;
    public final RelativeLayout rlTransitTwo;
    public final RelativeLayout rlTransitTwoInner;
    public final AppCompatTextView infoTextOne;
    public final AppCompatTextView infoTextTwo;
    public final AppCompatTextView infoTextThree;
    public final AppCompatTextView infoTextFour;

    /**
     * Read by the subclass at the start of each bind pass; assigning it does not mark anything
     * dirty.
     */
    protected Route route;
}
