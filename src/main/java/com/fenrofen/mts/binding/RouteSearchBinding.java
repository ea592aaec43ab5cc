/*
 * Binds the route search layout to four boxed Boolean selection flags and a click handler. Each
 * setter stores its value in a superclass field, raises its dirty bit, notifies observers and
 * requests a rebind. executeBindings takes and clears the flags under the lock and computes a
 * visibility, icon and text colour for each dirty flag group. It also re-wraps the click handler,
 * then writes only the views whose group is dirty. The constructor's invalidateAll call, like any
 * later one, repaints everything and reapplies fonts.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Binds the route search layout. Each setter marks one bit in mDirtyFlags, and executeBindings() updates only
 * the groups whose bit or the full-rebind bit 0x20 is set. The bits are 0x1 header, 0x2 map, 0x4
 * click handler, 0x8 footer and 0x10 list.
 */
public class RouteSearchBinding extends BaseDetailsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 25 to 33 so mapBindings places those views by id; slots 0 to 24 are
     * filled from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlSourceDest, 25);
        sViewsWithIds.put(R.id.rlSrcDest, 26);
        sViewsWithIds.put(R.id.ivSrc, 27);
        sViewsWithIds.put(R.id.ivDest, 28);
        sViewsWithIds.put(R.id.ivCalendar, 29);
        sViewsWithIds.put(R.id.nsvRoutes, 30);
        sViewsWithIds.put(R.id.rvTravelPrefs, 31);
        sViewsWithIds.put(R.id.rvRoutes, 32);
        sViewsWithIds.put(R.id.llError, 33);
    }

    // views
    private final LinearLayout contentLayout;
    /**
     * Reused wrapper for the click handler, created on the first bind that sees a non-null
     * handler.
     */
    private ClickListenerWrapper mClickHandlerCallback;
    // status bit map
    private long mDirtyFlags = -1L;

    public RouteSearchBinding(DataBindingComponent bindingComponent, View root) {
        // 34 slots: tag-indexed slots 0 to 24 plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    private RouteSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor, and each cast assumes the view
        // at that slot has that type, so a layout change that moves a view needs its index updated
        // here too.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[6]
                , (RelativeLayout) bindings[5]
                , (AppCompatTextView) bindings[7]
                , (AppCompatImageView) bindings[11]
                , (AppCompatImageView) bindings[15]
                , (AppCompatImageView) bindings[23]
                , (AppCompatImageView) bindings[19]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[13]
                , (AppCompatImageView) bindings[29]
                , (AppCompatImageView) bindings[28]
                , (AppCompatImageView) bindings[21]
                , (AppCompatImageView) bindings[27]
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[17]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[16]
                , (NestedScrollView) bindings[30]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[26]
                , (RecyclerView) bindings[32]
                , (RecyclerView) bindings[31]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[24]
                , (AppCompatTextView) bindings[22]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[18]
        );
        // Clears the binding tags once mapBindings has consumed them.
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.backIcon.setTag(null);
        this.menuIcon.setTag(null);
        this.moreIcon.setTag(null);
        this.starIcon.setTag(null);
        this.sendIcon.setTag(null);
        this.listIcon.setTag(null);
        this.arrowIcon.setTag(null);
        this.trainIcon.setTag(null);
        this.timeIcon.setTag(null);
        this.walletIcon.setTag(null);
        this.headerLayout.setTag(null);
        this.summaryLayout.setTag(null);
        this.stopsLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.subtitleLabel.setTag(null);
        this.valueText.setTag(null);
        this.valueLabel.setTag(null);
        this.noteText.setTag(null);
        this.hintText.setTag(null);
        this.actionText.setTag(null);

        // Links the root view to this binding, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 appears in every group mask (0x21, 0x22, 0x24, 0x28, 0x30) and in the font
            // test, so the next executeBindings updates every view it handles.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, read under the same lock the setters use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShowHeader(Boolean ShowHeader) {
        // Writes the field before setting bit 0x1, so the next bind reads the new value. Null is
        // allowed, and executeBindings unboxes it as false.
        this.showHeader = ShowHeader;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setShowMap(Boolean showMap) {
        // Bit 0x2 later drives moreIcon visibility, the trainIcon drawable and the noteText
        // colour.
        this.showMap = showMap;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(View.OnClickListener clickHandler) {
        // Bit 0x4 makes the next bind re-wrap the handler and reassign it to nine views; a null
        // handler clears their listeners.
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setShowFooter(Boolean showFooter) {
        // Bit 0x8 later drives starIcon visibility, the walletIcon drawable and the actionText
        // colour.
        this.showFooter = showFooter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setShowList(Boolean showList) {
        // Bit 0x10 later drives menuIcon visibility, the arrowIcon drawable and the subtitleLabel
        // colour.
        this.showList = showList;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Work splits into a compute phase, which turns each dirty flag into local visibility,
     * drawable and colour values, and an apply phase, which writes them only where the same mask
     * matches. A single setter therefore touches only its own views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int localVisibilityAll = 0;
        Drawable localAllSelectedBg = null;
        int localTitleLabelColorAll = 0;
        int localVisibilityMap = 0;
        Drawable localRailSelectedBg = null;
        int localNoteTextColorRail = 0;
        ClickListenerWrapper clickHandlerCallback = null;
        int localVisibilityFooter = 0;
        Drawable localTrolleySelectedBg = null;
        int localActionTextColorTrolley = 0;
        int localVisibilityList = 0;
        Drawable localBusSelectedBg = null;
        int localSubtitleLabelColorBus = 0;
        // Taking and zeroing the flags under the lock lets a setter called during this pass queue
        // its bit for the next pass.
        synchronized (this) {
            // Read and set the dirty flags for further use
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0x0L;
        }
        // Fields are read once into locals, so every view in a group sees the same value during
        // this pass.
        Boolean showHeader = this.showHeader;
        Boolean showMap = this.showMap;
        View.OnClickListener clickHandler = this.clickHandler;
        Boolean showFooter = this.showFooter;
        Boolean showList = this.showList;

        // Calculate the local variables
        if ((dirtyFlags & 0x21L) != 0L) {
            // safeUnbox maps null to false, so an unset showHeader binds as not selected. Example:
            // setShowHeader(true) leaves dirtyFlags at 0x1, and 0x1 & 0x21 is non-zero, so
            // backIcon becomes VISIBLE, titleLabel gets color_ee382a and sendIcon gets
            // ic_all_selected. 0x1 & 0x22, 0x24, 0x28 and 0x30 are all zero, so those groups are
            // left untouched.
            boolean AllSelected = ViewDataBinding.safeUnbox(showHeader);
            if ((dirtyFlags & 0x21L) != 0L) {
                dirtyFlags = AllSelected ? (dirtyFlags | 0x80L | 0x8000L | 0x20000L)
                        : (dirtyFlags | 0x40L | 0x4000L | 0x10000L);
            }

            // Unselected uses INVISIBLE, so the icon keeps its space in the layout and nothing
            // shifts when the selection changes.
            localVisibilityAll = AllSelected ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            localTitleLabelColorAll = AllSelected ? getColorFromResource(titleLabel, R.color.color_ee382a) : getColorFromResource(titleLabel, R.color.color_8780a2);
            localAllSelectedBg = AllSelected ? getDrawableFromResource(sendIcon, R.drawable.ic_all_selected) : getDrawableFromResource(sendIcon, R.drawable.ic_all);
        }

        if ((dirtyFlags & 0x22L) != 0L) {
            // For showMap, true gives VISIBLE, ic_rail_selected and color_ee382a; false or null
            // gives INVISIBLE, ic_rail and color_8780a2.
            boolean RailSelected = ViewDataBinding.safeUnbox(showMap);
            if ((dirtyFlags & 0x22L) != 0L) {
                dirtyFlags = RailSelected ? (dirtyFlags | 0x800L | 0x800000L | 0x20000000L)
                        : (dirtyFlags | 0x400L | 0x400000L | 0x10000000L);
            }

            localVisibilityMap = RailSelected ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            localRailSelectedBg = RailSelected ? getDrawableFromResource(trainIcon, R.drawable.ic_rail_selected) : getDrawableFromResource(trainIcon, R.drawable.ic_rail);
            localNoteTextColorRail = RailSelected ? getColorFromResource(noteText, R.color.color_ee382a) : getColorFromResource(noteText, R.color.color_8780a2);
        }

        if ((dirtyFlags & 0x24L) != 0L) {
            // A null handler leaves clickHandlerCallback null, so the apply step below removes the
            // listeners from all nine views.
            if (clickHandler != null) {
                {
                    // create the wrapper once and reuse it
                    if (mClickHandlerCallback == null) {
                        mClickHandlerCallback = new ClickListenerWrapper();
                    }
                    clickHandlerCallback = mClickHandlerCallback;

                    // wrap the current click handler argument in the implementation
                    clickHandlerCallback = clickHandlerCallback.wrap(clickHandler);
                }
            }
        }

        if ((dirtyFlags & 0x28L) != 0L) {
            // For showFooter, true gives VISIBLE, ic_trolley_selected and color_ee382a; false or
            // null gives INVISIBLE, ic_trolley and color_8780a2.
            boolean TrolleySelected = ViewDataBinding.safeUnbox(showFooter);
            if ((dirtyFlags & 0x28L) != 0L) {
                dirtyFlags = TrolleySelected ? (dirtyFlags | 0x80000L | 0x200000L | 0x2000000L)
                        : (dirtyFlags | 0x40000L | 0x100000L | 0x1000000L);
            }

            localVisibilityFooter = TrolleySelected ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            localTrolleySelectedBg = TrolleySelected ? getDrawableFromResource(walletIcon, R.drawable.ic_trolley_selected) : getDrawableFromResource(walletIcon, R.drawable.ic_trolley);
            localActionTextColorTrolley = TrolleySelected ? getColorFromResource(actionText, R.color.color_ee382a) : getColorFromResource(actionText, R.color.color_8780a2);
        }

        if ((dirtyFlags & 0x30L) != 0L) {
            // For showList, true gives VISIBLE, ic_bus_selected and color_ee382a; false or null
            // gives INVISIBLE, ic_bus_8780a2 and color_8780a2.
            boolean BusSelected = ViewDataBinding.safeUnbox(showList);
            if ((dirtyFlags & 0x30L) != 0L) {
                dirtyFlags = BusSelected ? (dirtyFlags | 0x200L | 0x2000L | 0x8000000L)
                        : (dirtyFlags | 0x100L | 0x1000L | 0x4000000L);
            }

            localVisibilityList = BusSelected ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            localBusSelectedBg = BusSelected ? getDrawableFromResource(arrowIcon, R.drawable.ic_bus_selected) : getDrawableFromResource(arrowIcon, R.drawable.ic_bus_8780a2);
            localSubtitleLabelColorBus = BusSelected ? getColorFromResource(subtitleLabel, R.color.color_ee382a) : getColorFromResource(subtitleLabel, R.color.color_8780a2);
        }

        // The fonts and the top drawable on valueLabel depend on no variable, so they are set only
        // on a full rebind, never when a single flag changes.
        if ((dirtyFlags & 0x20L) != 0L) {
            FontUtils.setFont(this.titleText, titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleText, subtitleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleLabel, titleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleLabel, subtitleLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.valueText, valueText.getResources().getString(R.string.roboto_medium));
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.valueLabel, getDrawableFromResource(valueLabel, R.drawable.ic_error));
            FontUtils.setFont(this.valueLabel, valueLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.noteText, noteText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.hintText, hintText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.actionText, actionText.getResources().getString(R.string.roboto_medium));
        }
        // Mask 0x24 matches on a new handler or a full rebind. The same wrapper instance is
        // assigned each time, with its delegate already swapped.
        if ((dirtyFlags & 0x24L) != 0L) {
            this.rootLayout.setOnClickListener(clickHandlerCallback);
            this.listIcon.setOnClickListener(clickHandlerCallback);
            this.timeIcon.setOnClickListener(clickHandlerCallback);
            this.headerLayout.setOnClickListener(clickHandlerCallback);
            this.summaryLayout.setOnClickListener(clickHandlerCallback);
            this.stopsLayout.setOnClickListener(clickHandlerCallback);
            this.footerLayout.setOnClickListener(clickHandlerCallback);
            this.valueText.setOnClickListener(clickHandlerCallback);
            this.hintText.setOnClickListener(clickHandlerCallback);
        }
        // The apply blocks reuse the compute masks, so the locals they read were filled in this
        // pass. A group whose mask misses keeps its previous state on screen.
        if ((dirtyFlags & 0x21L) != 0L) {
            this.backIcon.setVisibility(localVisibilityAll);
            FontUtils.setIcon(this.sendIcon, localAllSelectedBg);
            this.titleLabel.setTextColor(localTitleLabelColorAll);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            this.menuIcon.setVisibility(localVisibilityList);
            FontUtils.setIcon(this.arrowIcon, localBusSelectedBg);
            this.subtitleLabel.setTextColor(localSubtitleLabelColorBus);
        }
        if ((dirtyFlags & 0x22L) != 0L) {
            this.moreIcon.setVisibility(localVisibilityMap);
            FontUtils.setIcon(this.trainIcon, localRailSelectedBg);
            this.noteText.setTextColor(localNoteTextColorRail);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            this.starIcon.setVisibility(localVisibilityFooter);
            FontUtils.setIcon(this.walletIcon, localTrolleySelectedBg);
            this.actionText.setTextColor(localActionTextColorTrolley);
        }
    }

    /**
     * wrap returns null for a null delegate, so its result can be passed straight to
     * setOnClickListener. Because one instance is reused, views already holding it pick up a new
     * delegate as soon as wrap runs.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public ClickListenerWrapper wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return (this.delegate == null) ? null : this;
        }

        /**
         * Forwards every click to the current delegate.
         */
        public void onClick(android.view.View arg0) {
            delegate.onClick(arg0);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
