/*
 * Binds a time picker form card whose title, caption and divider styling follow an active flag.
 * The constructor maps thirteen views. setClickHandler and setActive store their values in the
 * base class and raise dirty bits 0x1 and 0x2, and invalidateAll sets bit 0x4. executeBindings
 * snapshots and clears the bits, then uses mask 0x5 for the click relay, 0x6 for the
 * active-dependent colors and divider visibility, and 0x4 alone for fonts. A full refresh
 * therefore redoes everything, while each setter updates only its own views.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class TimePickerFormBinding extends TimePickerFormBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the picker is found by ID; it fills slot 12.
        sViewsWithIds.put(R.id.time_picker, 12);
    }

    // views
    private final CardView cardView;
    /**
     * Private divider views whose visibility is switched by the active flag.
     */
    private final View dividerTop;
    private final View dividerBottom;
    // listeners
    private ClickRelay listener;
    /**
     * Bits: 0x1 handler, 0x2 active, 0x4 full refresh; invalidateAll overwrites the -1 start
     * value.
     */
    private long dirtyFlags = -1;

    public TimePickerFormBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: 0 the card, 3 and 6 the dividers, 12 the picker, and the rest handed to
        // the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private TimePickerFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the base order, slot 5 is title, 4 group, 10 subtitle, 11 captionOne, 8 captionTwo, 2
        // captionThree, 1 container, 9 iconStart, 7 iconEnd and 12 timePicker.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[5]
                , (LinearLayout) bindings[4]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[2]
                , (LinearLayout) bindings[1]
                , (AppCompatImageView) bindings[9]
                , (AppCompatImageView) bindings[7]
                , (TimePicker) bindings[12]
        );
        this.title.setTag(null);
        this.group.setTag(null);
        this.subtitle.setTag(null);
        this.captionOne.setTag(null);
        this.captionTwo.setTag(null);
        this.captionThree.setTag(null);
        this.container.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.dividerTop = (View) bindings[3];
        this.dividerTop.setTag(null);
        this.dividerBottom = (View) bindings[6];
        this.dividerBottom.setTag(null);
        this.iconStart.setTag(null);
        this.iconEnd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls in both the 0x5 and 0x6 masks, so listeners, colors and dividers are
            // redone along with the fonts.
            dirtyFlags = 0x4L;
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
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setActive(Boolean active) {
        this.active = active;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Announces property id 21, then queues a pass that will see bit 0x2.
        notifyPropertyChanged(21);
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
        Boolean active = this.active;
        int activeBoolean0titleAndroidColorColor9190a7 = 0;
        int activeBoolean1titleAndroidColorColorEe382a = 0;
        int dividerBottomAndroidViewViewVISIBLEDividerBottomAndroidViewViewINVisible = 0;
        boolean activeBoolean = false;
        int dividerTopAndroidViewViewVISIBLEDividerTopAndroidViewViewINVisible = 0;

        // Runs for a handler change or a full refresh; a null handler leaves the relay variable
        // null, which clears the seven listeners below.
        if ((dirtyFlags & 0x5L) != 0 && clickHandler != null) {
            if (this.listener == null) {
                this.listener = new ClickRelay();
            }
            clickHandlerAndroidViewViewOnClickListenerNull = this.listener;
            clickHandlerAndroidViewViewOnClickListenerNull = clickHandlerAndroidViewViewOnClickListenerNull.setTarget(clickHandler);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null active into false, so an unset flag renders as inactive.
            activeBoolean = safeUnbox(active);
            // record which branch of each active-dependent expression is taken
            if ((dirtyFlags & 0x6L) != 0) {
                // These bits go only into the local copy and lie outside the 0x4, 0x5 and 0x6
                // masks tested later, so they don't change which blocks run.
                if (activeBoolean) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // Example: active true gives title color_9190a7 and captionThree color_ee382a, while
            // false or null swaps the two resources; getColorFromResource resolves each resource
            // against the given view.
            activeBoolean0titleAndroidColorColor9190a7 = (activeBoolean) ? getColorFromResource(this.title, R.color.color_9190a7) : getColorFromResource(this.title, R.color.color_ee382a);
            activeBoolean1titleAndroidColorColorEe382a = (activeBoolean) ? getColorFromResource(this.captionThree, R.color.color_ee382a) : getColorFromResource(this.captionThree, R.color.color_9190a7);
            // One divider is visible at a time: active shows the top one and hides the bottom one,
            // and inactive does the reverse; INVISIBLE keeps the hidden divider's space in the
            // layout.
            dividerBottomAndroidViewViewVISIBLEDividerBottomAndroidViewViewINVisible = (activeBoolean) ? View.INVISIBLE : View.VISIBLE;
            dividerTopAndroidViewViewVISIBLEDividerTopAndroidViewViewINVisible = (activeBoolean) ? View.VISIBLE : View.INVISIBLE;
        }

        // Only a full refresh restyles the five text views.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(this.title, this.title.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitle, this.subtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.captionOne, this.captionOne.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.captionTwo, this.captionTwo.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.captionThree, this.captionThree.getResources().getString(R.string.roboto_medium));
        }

        // Example: setActive(false) alone leaves flags 0x2, and 0x2 & 0x6 = 2 applies these
        // updates, while 0x2 & 0x5 = 0 and 0x2 & 0x4 = 0 skip listeners and fonts.
        if ((dirtyFlags & 0x6L) != 0) {
            this.title.setTextColor(activeBoolean0titleAndroidColorColor9190a7);
            this.captionThree.setTextColor(activeBoolean1titleAndroidColorColorEe382a);
            this.dividerTop.setVisibility(dividerTopAndroidViewViewVISIBLEDividerTopAndroidViewViewINVisible);
            this.dividerBottom.setVisibility(dividerBottomAndroidViewViewVISIBLEDividerBottomAndroidViewViewINVisible);
        }

        // title and captionThree get no listener here; the other seven views share the relay.
        if ((dirtyFlags & 0x5L) != 0) {
            this.group.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.subtitle.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.captionOne.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.captionTwo.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.container.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.iconStart.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.iconEnd.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);

        }
    }

    /**
     * A reused forwarding listener; executeBindings swaps its target instead of allocating one per
     * pass.
     */
    public static class ClickRelay implements View.OnClickListener {
        private View.OnClickListener value;

        public ClickRelay setTarget(View.OnClickListener value) {
            this.value = value;
            // A null target returns null, so the views' listeners get cleared.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declines every id; active and the handler come in through their own setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }
}
