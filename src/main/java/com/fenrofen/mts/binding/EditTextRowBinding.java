/*
 * Binds a card row that holds an input, a caption, a hint, a title and a subtitle. The constructor
 * takes six views from the inflated root, and executeBindings sets a font on each view and shares
 * one click relay between the caption and the hint. setClickHandler records the handler in the
 * base class and raises dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings consumes
 * both, so a handler change rebinds only the listeners while a full refresh also applies the fonts
 * again.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class EditTextRowBinding extends EditTextRowBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final CardView cardView;
    private final AppCompatTextView titleText;
    private final AppCompatTextView subtitle;
    // listeners
    private ClickRelay listener;
    /**
     * Bit 0x1 means a new click handler and bit 0x2 a full refresh; the constructor's
     * invalidateAll replaces the initial -1.
     */
    private long dirtyFlags = -1;

    public EditTextRowBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 the card, 1 the title, 2 the subtitle, and 3 to 5 the views handed to the
        // base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EditTextRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In the base constructor's order, slot 3 becomes input, slot 5 caption and slot 4 hint.
        super(bindingComponent, root, 0
                , (AppCompatEditText) bindings[3]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[4]
        );
        this.input.setTag(null);
        this.caption.setTag(null);
        this.hint.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitle = (AppCompatTextView) bindings[2];
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits; the 0x3 listener mask still includes 0x2, so an earlier
            // handler change is applied anyway.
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
        // Property id 5 goes to observers before the rebind request.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear inside the lock, so setters running at the same time land in the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickHandler = this.clickHandler;
        ClickRelay clickHandlerAndroidViewViewOnClickListenerNull = null;

        // Example: after setClickHandler(null) the flags are 0x1 and the null check fails, so the
        // relay variable stays null and both caption and hint lose their listener; the cached
        // relay keeps its old target.
        if ((dirtyFlags & 0x3L) != 0 && clickHandler != null) {
            if (this.listener == null) {
                this.listener = new ClickRelay();
            }
            clickHandlerAndroidViewViewOnClickListenerNull = this.listener;
            clickHandlerAndroidViewViewOnClickListenerNull = clickHandlerAndroidViewViewOnClickListenerNull.setTarget(clickHandler);
        }

        // Mixed weights: regular for input and subtitle, bold for caption, medium for hint and
        // title.
        if ((dirtyFlags & 0x2L) != 0) {
            FontUtils.setFont(this.input, this.input.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.caption, this.caption.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.hint, this.hint.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.subtitle, this.subtitle.getResources().getString(R.string.roboto_regular));
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.caption.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
            this.hint.setOnClickListener(clickHandlerAndroidViewViewOnClickListenerNull);
        }
    }

    /**
     * A single listener instance with a swappable target, so rebinds don't allocate new listeners.
     */
    public static class ClickRelay implements View.OnClickListener {
        private View.OnClickListener value;

        public ClickRelay setTarget(View.OnClickListener value) {
            this.value = value;
            // A null target yields null, so the caller can clear the views' listeners with the
            // same expression.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always declines, so a generic setVariable call leaves clickHandler unchanged.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever requests a rebind.
        return false;
    }
}
