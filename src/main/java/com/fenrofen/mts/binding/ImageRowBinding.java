/*
 * Binds a row with a label and two side-by-side image cells. The constructor maps eight views, and
 * executeBindings gives the label and both cell labels the roboto_regular font and hangs one click
 * relay on the left and right containers. The two image views are found through view IDs rather
 * than binding tags. setClickHandler raises bit 0x1 and invalidateAll bit 0x2; executeBindings
 * reads and clears them under the lock and applies only the work the set bits call for.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ImageRowBinding extends ImageRowBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two image views' IDs to slots 6 and 7, so mapBindings finds them by ID.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivOneImg, 6);
        sViewsWithIds.put(R.id.ivTwoImg, 7);
    }

    // views
    private final LinearLayout container;
    // listeners
    private ClickRelay listener;
    /**
     * Bit 0x1 is a handler change and bit 0x2 a full refresh; invalidateAll overwrites the -1
     * start value during construction.
     */
    private long dirtyFlags = -1;

    public ImageRowBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 the outer container, 1 to 5 the tagged views, 6 and 7 the ID-mapped
        // images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ImageRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 7 become leftImage and rightImage, 3 the label, 2 and 4 the left and right
        // containers, and 1 and 5 the left and right labels.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[6]
                , (AppCompatImageView) bindings[7]
                , (AppCompatTextView) bindings[3]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[4]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[5]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // leftImage and rightImage, located through sViewsWithIds, are not reset here.
        this.label.setTag(null);
        this.leftContainer.setTag(null);
        this.rightContainer.setTag(null);
        this.leftLabel.setTag(null);
        this.rightLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh only; a handler bit set earlier is overwritten, but its work is still
            // covered by the 0x3 mask.
            dirtyFlags = 0x2L;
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
    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Sends the id 5 notification, then schedules the pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        ClickRelay clickHandlerAndroidViewViewOnClickListenerNull = null;

        // Both the listener bit and the full-refresh bit lead here; a null handler leaves the
        // relay variable null, so the containers are cleared.
        if ((dirtyFlags & 0x3L) != 0 && clickHandler != null) {
            if (this.listener == null) {
                this.listener = new ClickRelay();
            }
            clickHandlerAndroidViewViewOnClickListenerNull = this.listener;
            clickHandlerAndroidViewViewOnClickListenerNull = clickHandlerAndroidViewViewOnClickListenerNull.setTarget(clickHandler);
        }

        // Runs only on bit 0x2, and gives all three text views the regular font.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.label, this.label.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.leftLabel, this.leftLabel.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.rightLabel, this.rightLabel.getResources().getString(R.string.roboto_regular));
        }

        // Example: flags 0x2 from invalidateAll give 0x2 & 0x3 = 2, so the containers are rebound
        // with the current handler even if it never changed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.leftContainer.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.rightContainer.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
        }
    }

    /**
     * A stable forwarding listener; executeBindings retargets it instead of building a new one.
     */
    public static class ClickRelay implements View.OnClickListener {
        private View.OnClickListener value;

        public ClickRelay setTarget(View.OnClickListener value) {
            this.value = value;
            // A null target gives null, so the containers end up with no listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declines every id; the handler arrives through setClickHandler.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }
}
