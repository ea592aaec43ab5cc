/*
 * Binds the list screen: it finds its views in the inflated layout, then keeps the click handler,
 * the visible flag and the fonts in step with them. Each setter stores its value, sets a bit in
 * mDirtyFlags and calls requestRebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. Bit 1 is the click handler, bit 2 the touch
 * handler, bit 4 the visible flag, and bit 8 a full refresh from invalidateAll that also applies
 * fonts.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ListBinding extends ListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * These views are found by resource id rather than by tag; llToolBar goes into slot 10 of the
     * bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    private ListClickListener clickWrapper;
    private ListTouchListener touchWrapper;
    /**
     * Starts at -1, with all bits set, but the constructor's invalidateAll replaces it with 8
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;
    private final AppCompatTextView primaryTitle;
    private final RelativeLayout toolbarLayout;
    private final AppCompatTextView secondaryTitle;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 10);
    }

    public ListBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree and fills an array of 11 slots, which the private
        // constructor then casts to view types.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, includes, sViewsWithIds));
    }

    private ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes, not the parameter names, decide which view each field holds: the
        // llToolBar view in slot 10 becomes headerLayout. A cast that does not match the layout
        // throws ClassCastException during construction.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[4], (AppCompatTextView) bindings[9], (AppCompatImageView) bindings[1], (RelativeLayout) bindings[10], (LinearLayout) bindings[6], (RecyclerView) bindings[5], (AppCompatTextView) bindings[2]);
        // Clears the tags mapBindings used to locate these views. headerLayout is skipped because
        // it was found by id.
        titleView.setTag(null);
        iconView.setTag(null);
        subtitleView.setTag(null);
        actionIcon.setTag(null);
        toolbarLayout = (RelativeLayout) bindings[0];
        toolbarLayout.setTag(null);
        primaryTitle = (AppCompatTextView) bindings[7];
        primaryTitle.setTag(null);
        secondaryTitle = (AppCompatTextView) bindings[8];
        secondaryTitle.setTag(null);
        bottomLayout.setTag(null);
        itemsList.setTag(null);
        footerText.setTag(null);
        setRootTag(root);
        // Schedules the first bind with bit 8. For example, while visible is still null, that
        // first pass shows bottomLayout and hides itemsList.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 8 alone falls inside every mask executeBindings
            // tests (9, 8, 12 and 10).
            mDirtyFlags = 8;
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
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // notifyPropertyChanged informs registered property observers; requestRebind only
        // schedules executeBindings and does not run it at once.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setVisible(Boolean visible) {
        // Null is accepted here; executeBindings unboxes it as false.
        this.visible = visible;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the same lock means a setter that runs during this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        View.OnTouchListener touchHandler = this.touchHandler;
        Boolean visible = this.visible;
        ListTouchListener touchHandlerAndroidViewViewOnTouchListener = null;
        ListClickListener clickHandlerAndroidViewViewOnClickListener = null;
        // Wraps only when bit 1 or bit 8 is set and a handler exists. With a null handler the
        // local stays null, so the views below lose their listener.
        if (!((9 & dirtyFlags) == 0 || clickHandler == null)) {
            ListClickListener value = this.clickWrapper;
            if (value == null) {
                value = new ListClickListener();
                this.clickWrapper = value;
            }
            // For a non-null handler this returns the wrapper itself, so one object serves every
            // view on every rebind.
            clickHandlerAndroidViewViewOnClickListener = value.setClickListener(clickHandler);
        }
        // The same scheme with mask 10 (bits 2 and 8) for the touch handler, which only reaches
        // itemsList.
        if (!((10 & dirtyFlags) == 0 || touchHandler == null)) {
            ListTouchListener touchValue = this.touchWrapper;
            if (touchValue == null) {
                touchValue = new ListTouchListener();
                this.touchWrapper = touchValue;
            }
            touchHandlerAndroidViewViewOnTouchListener = touchValue.setTouchListener(touchHandler);
        }
        int bottomVisibility;
        int listVisibility;
        long j = dirtyFlags & 12;
        if (j != 0) {
            // safeUnbox turns null into false. For example, setVisible(null) gives
            // bottomVisibility 0 (VISIBLE) and listVisibility 8 (GONE).
            boolean visibleVal = ViewDataBinding.safeUnbox(visible);
            if (j != 0) {
                if (visibleVal) {
                    dirtyFlags = dirtyFlags | 32 | 128;
                } else {
                    dirtyFlags = dirtyFlags | 16 | 64;
                }
            }
            // when visible the list is shown and the bottom layout is gone, otherwise the reverse
            bottomVisibility = visibleVal ? 8 : 0;
            listVisibility = visibleVal ? 0 : 8;
        } else {
            // These defaults never reach a view, because the setVisibility calls below run only
            // under the same mask 12.
            bottomVisibility = 0;
            listVisibility = 0;
        }
        if ((9 & dirtyFlags) != 0) {
            // All three views share one wrapper, so the handler has to tell them apart by its view
            // argument.
            this.titleView.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
            this.iconView.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
            this.actionIcon.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
        }
        if ((8 & dirtyFlags) != 0) {
            // Fonts depend on nothing settable, so they are applied only on bit 8, with the
            // roboto_medium string resource as the font argument.
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.primaryTitle, this.primaryTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.secondaryTitle, this.secondaryTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.footerText, this.footerText.getResources().getString(R.string.roboto_medium));
        }
        if ((dirtyFlags & 12) != 0) {
            this.bottomLayout.setVisibility(bottomVisibility);
            this.itemsList.setVisibility(listVisibility);
        }
        if ((10 & dirtyFlags) != 0) {
            // When no touch handler is set this passes null, which removes any earlier listener
            // from itemsList.
            this.itemsList.setOnTouchListener(touchHandlerAndroidViewViewOnTouchListener);
        }
    }

    /**
     * Forwards clicks to a replaceable delegate, so the views keep one listener object while the
     * handler changes.
     */
    public static class ListClickListener implements View.OnClickListener {
        private View.OnClickListener clickListener;

        /**
         * Returns null for a null delegate, so the caller can pass the result straight to
         * setOnClickListener and clear the listener.
         */
        public ListClickListener setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            if (clickListener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.clickListener.onClick(view);
        }
    }

    public static class ListTouchListener implements View.OnTouchListener {
        private View.OnTouchListener touchListener;

        public ListTouchListener setTouchListener(View.OnTouchListener touchListener) {
            this.touchListener = touchListener;
            if (touchListener == null) {
                return null;
            }
            return this;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returns the delegate's result, which tells the framework whether the touch was
            // consumed.
            return this.touchListener.onTouch(view, event);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as unknown, so values have to go through the typed setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field is ever registered and there is no change
        // to react to.
        return false;
    }
}
