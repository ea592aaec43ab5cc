/*
 * Binds a card with a time picker, three labels and two icons. The constructor maps seven views,
 * and executeBindings attaches one shared click relay to all three labels and both icons, then
 * gives the labels the roboto_medium font. Dirty bit 0x1 comes from setClickHandler and bit 0x2
 * from invalidateAll. Each pass snapshots and clears the bits under the lock, so listeners are
 * rebound for either bit and fonts only for the second.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TimePicker;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TimePickerBinding extends TimePickerBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The picker is located by its view ID and lands in slot 6.
        sViewsWithIds.put(R.id.time_picker, 6);
    }

    // views
    private final CardView cardView;
    // listeners
    private ClickRelay listener;
    /**
     * Bit 0x1 is a handler change and bit 0x2 a full refresh; the -1 start value is replaced in
     * the constructor.
     */
    private long dirtyFlags = -1;

    public TimePickerBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 the card, 1 to 5 the tagged labels and icons, 6 the picker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TimePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the base constructor's order, slots 4, 5 and 2 are the first, second and third
        // labels, slots 3 and 1 the first and second icons, and slot 6 the picker.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[2]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (TimePicker) bindings[6]
        );
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // The picker, found by ID, is not part of this tag reset.
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Property id 5 is announced before the rebind is queued.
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

        // Example: a non-null handler with flags 0x1 passes 0x1 & 0x3 != 0, so the relay is
        // created on the first pass and only retargeted on later ones.
        if ((dirtyFlags & 0x3L) != 0 && clickHandler != null) {
            if (this.listener == null) {
                this.listener = new ClickRelay();
            }
            clickHandlerAndroidViewViewOnClickListenerNull = this.listener;
            clickHandlerAndroidViewViewOnClickListenerNull = clickHandlerAndroidViewViewOnClickListenerNull.setTarget(clickHandler);
        }

        // All five clickable views share the relay, or get null when no handler is set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.firstLabel.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.secondLabel.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.thirdLabel.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.firstIcon.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.secondIcon.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
        }

        // This block changes only typefaces, so it has no ordering dependency on the listener
        // block above.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.firstLabel, this.firstLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.secondLabel, this.secondLabel.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.thirdLabel, this.thirdLabel.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * Keeps a swappable target, so the five views hold the same listener object across rebinds.
     */
    public static class ClickRelay implements View.OnClickListener {
        private View.OnClickListener value;

        public ClickRelay setTarget(View.OnClickListener value) {
            this.value = value;
            // A null target returns null, which clears all five views' listeners.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the handler arrives through setClickHandler.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so nothing here triggers a rebind.
        return false;
    }
}
