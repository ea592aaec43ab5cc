/*
 * Binds a progress layout whose visible flag switches between two arrangements. When the flag is
 * true, the icon and title are hidden and the container is shown; when it is false or null, the
 * reverse applies. Each setter stores its value, sets its own dirty bit and requests a rebind.
 * executeBindings snapshots the bits under the lock and updates only the views those bits cover.
 * The initial-bind bit 0x4 falls under every mask, so the first pass sets visibility, the listener
 * on the root layout and the medium font on the title and subtitle.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ProgressLayoutBinding extends com.fenrofen.mts.binding.ProgressLayoutBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings stores the view carrying this id at slot 5, which is passed on as the
        // progress bar. This class never sets that view's visibility.
        sViewsWithIds.put(R.id.progress, 5);
    }
    // views
    private final android.widget.LinearLayout containerLayout;
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private com.fenrofen.mts.binding.ProgressLayoutBinding.OnClickForwarder clickForwarder;

    public ProgressLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The six slots are 0 for the root, 1 for the icon, 2 for the title, 3 for the container,
        // 4 for the subtitle and 5 for the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProgressLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            );
        this.icon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[3];
        this.containerLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the initial-bind bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits with 0x4. Masks 0x5 and 0x6 both catch that bit, so
                // the next pass redoes visibility, the listener and the fonts.
                mDirtyFlags = 0x4L;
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
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 falls only under mask 0x5, so a listener change leaves visibility and fonts
            // untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setVisible(Boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            // Bit 0x2 falls only under mask 0x6, so a visibility change touches only the icon,
            // container and title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        Boolean visible = this.visible;
        int inverseBooleanToVisibilityVisibleGone1 = 0;
        com.fenrofen.mts.binding.ProgressLayoutBinding.OnClickForwarder clickForwarderAndroidViewViewOnClickListenerNull2 = null;
        boolean visibleBoolean = false;
        int inverseVisibleInt0 = 0;

        // Example: calling setVisible(true) after the first pass leaves the flags at 0x2. Since
        // 0x2 & 0x6 is nonzero, the icon and title become GONE and the container becomes VISIBLE.
        // Since 0x2 & 0x5 is zero, the listener is not reassigned.
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null visible into false, so an unset flag binds the same way as
            // false.
            visibleBoolean = ViewDataBinding.safeUnbox(visible);
            if(visibleBoolean) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }

            //   visible ? View.GONE : View.VISIBLE
            inverseVisibleInt0 = visibleBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
            //   visible ? View.VISIBLE : View.GONE
            inverseBooleanToVisibilityVisibleGone1 = visibleBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // This runs on a listener change or on the initial bind. A null listener gives a null
        // forwarder, which clears the root's click listener.
        if ((dirtyFlags & 0x5L) != 0) {
                clickForwarderAndroidViewViewOnClickListenerNull2 = ((clickListener != null) ? (((clickForwarder == null) ? (clickForwarder = new com.fenrofen.mts.binding.ProgressLayoutBinding.OnClickForwarder()) : clickForwarder).setOnClickListener(clickListener)) : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Both values come from the same boolean, so the container always gets the opposite
            // visibility of the icon and the title.
            this.icon.setVisibility(inverseVisibleInt0);
            this.containerLayout.setVisibility(inverseBooleanToVisibilityVisibleGone1);
            this.titleView.setVisibility(inverseVisibleInt0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener goes on the root layout, so a tap anywhere within it reaches the
            // listener.
            this.rootLayout.setOnClickListener(((com.fenrofen.mts.binding.ProgressLayoutBinding.OnClickForwarder) clickForwarderAndroidViewViewOnClickListenerNull2));
        }
        // Only the initial-bind bit reaches this branch, so the fonts are set once per
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.titleView, this.titleView.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitleView, this.subtitleView.getResources().getString(R.string.roboto_medium));
        }
    }
    /**
     * One instance per binding is reused across passes, with only its target listener replaced.
     */
    public static class OnClickForwarder implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for null input and this otherwise. It is only called here with a non-null
         * listener.
         */
        public com.fenrofen.mts.binding.ProgressLayoutBinding.OnClickForwarder setOnClickListener(android.view.View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            } else {
                return this;
            }
        }

        @Override
        public void onClick(android.view.View view) {
            // Delegates to the most recently set listener.
            this.listener.onClick(view);
        }
    }
    // dirty flag: 0x1 clickListener, 0x2 visible, 0x4 initial bind (fonts)
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so setVariable returns false and changes nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, because zero local fields were passed to the base.
        return false;
    }
}
