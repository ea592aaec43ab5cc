/*
 * Declares the common shape of a details-screen binding as an abstract ViewDataBinding. It holds
 * final references to thirty-three views of one inflated layout, plus four nullable Boolean flags
 * and a click listener as binding variables. A concrete subclass locates the views and passes them
 * to the constructor once, and it implements the abstract setters. The getters here only read back
 * the protected fields. No code in this class writes the flags or the listener, so they read as
 * null until a subclass setter assigns them.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class BaseDetailsBinding extends ViewDataBinding {

    /**
     * Every view field is public and final and is assigned exactly once in the constructor, so
     * callers reach views through the binding instead of looking them up by id.
     */
    public final AppCompatTextView titleText;
    public final RelativeLayout rootLayout;
    public final AppCompatTextView subtitleText;
    public final AppCompatImageView backIcon;
    public final AppCompatImageView menuIcon;
    public final AppCompatImageView moreIcon;
    public final AppCompatImageView starIcon;
    public final AppCompatImageView sendIcon;
    public final AppCompatImageView listIcon;

    public final AppCompatImageView arrowIcon;
    public final AppCompatImageView walkIcon;
    public final AppCompatImageView busIcon;
    public final AppCompatImageView trainIcon;
    public final AppCompatImageView locationIcon;
    public final AppCompatImageView timeIcon;
    public final AppCompatImageView walletIcon;

    public final LinearLayout headerLayout;
    public final LinearLayout summaryLayout;
    public final LinearLayout detailsLayout;
    public final LinearLayout stopsLayout;
    public final LinearLayout footerLayout;

    public final NestedScrollView scrollView;
    public final RelativeLayout topBar;
    public final RelativeLayout bottomBar;
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;

    public final AppCompatTextView titleLabel;
    public final AppCompatTextView subtitleLabel;
    public final AppCompatTextView valueText;
    public final AppCompatTextView valueLabel;
    public final AppCompatTextView noteText;
    public final AppCompatTextView hintText;
    public final AppCompatTextView actionText;

    /**
     * The flags are boxed Booleans, so each can be null as well as true or false. Code that
     * unboxes them must handle null, which is also their value before any setter runs.
     */
    protected Boolean showHeader;
    protected Boolean showList;
    protected Boolean showFooter;
    protected Boolean showMap;

    /**
     * This listener is passed in as a binding variable. This class only stores and returns it and
     * attaches it to no view itself.
     */
    protected View.OnClickListener clickHandler;

    /**
     * Receives views the subclass has already located. localFieldCount tells the ViewDataBinding
     * base how many observable fields it must track for change notifications.
     */
    protected BaseDetailsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 AppCompatTextView titleText, RelativeLayout rootLayout, AppCompatTextView subtitleText,
                                 AppCompatImageView backIcon, AppCompatImageView menuIcon, AppCompatImageView moreIcon,
                                 AppCompatImageView starIcon, AppCompatImageView sendIcon, AppCompatImageView listIcon,
                                 AppCompatImageView arrowIcon, AppCompatImageView walkIcon, AppCompatImageView busIcon,
                                 AppCompatImageView trainIcon, AppCompatImageView locationIcon, AppCompatImageView timeIcon,
                                 AppCompatImageView walletIcon, LinearLayout headerLayout, LinearLayout summaryLayout,
                                 LinearLayout detailsLayout, LinearLayout stopsLayout, LinearLayout footerLayout,
                                 NestedScrollView scrollView, RelativeLayout topBar, RelativeLayout bottomBar,
                                 RecyclerView primaryList, RecyclerView secondaryList, AppCompatTextView titleLabel,
                                 AppCompatTextView subtitleLabel, AppCompatTextView valueText, AppCompatTextView valueLabel,
                                 AppCompatTextView noteText, AppCompatTextView hintText, AppCompatTextView actionText) {
        // Java requires the base constructor call first. It hands the binding component, root view
        // and observed-field count to ViewDataBinding before any view field is set.
        super(bindingComponent, root, localFieldCount);

        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.moreIcon = moreIcon;
        this.starIcon = starIcon;
        this.sendIcon = sendIcon;
        this.listIcon = listIcon;
        this.arrowIcon = arrowIcon;
        this.walkIcon = walkIcon;
        this.busIcon = busIcon;
        this.trainIcon = trainIcon;
        this.locationIcon = locationIcon;
        this.timeIcon = timeIcon;
        this.walletIcon = walletIcon;
        this.headerLayout = headerLayout;
        this.summaryLayout = summaryLayout;
        this.detailsLayout = detailsLayout;
        this.stopsLayout = stopsLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.valueText = valueText;
        this.valueLabel = valueLabel;
        this.noteText = noteText;
        this.hintText = hintText;
        this.actionText = actionText;

    }

    /**
     * Abstract so each concrete binding can store the value and schedule its own rebind.
     * getClickHandler returns only what an implementation stored in the protected field.
     */
    public abstract void setClickHandler(View.OnClickListener clickHandler);

    /**
     * The four flag setters take null, true or false, and what each value does to the layout is
     * decided entirely by the subclass.
     */
    public abstract void setShowHeader(Boolean showHeader);

    public abstract void setShowList(Boolean showList);

    public abstract void setShowFooter(Boolean showFooter);

    public abstract void setShowMap(Boolean showMap);

    /**
     * The getters below are plain accessors with no side effects. Reading a value never triggers a
     * rebind.
     */
    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public Boolean getShowFooter() {
        return showFooter;
    }

    public Boolean getShowHeader() {
        return showHeader;
    }

    public Boolean getShowList() {
        return showList;
    }

    public Boolean getShowMap() {
        return showMap;
    }
}
