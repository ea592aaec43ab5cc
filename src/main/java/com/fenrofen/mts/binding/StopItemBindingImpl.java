/*
 * Binds a Stop and a click listener to a card row and applies one font. Bit 0x1 marks the
 * listener, 0x2 the stop, and 0x4 a full refresh that the constructor triggers through
 * invalidateAll. executeBindings takes and clears the bits and updates only the views whose masks
 * match. The name and id text come from the Stop, and idText is hidden when the id is empty.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.network.model.Stop;
import com.fenrofen.mts.util.FontUtils;

public class StopItemBindingImpl extends StopItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 3 to 5 are found by id; mapBindings locates slots 0 to 2, the card and the two text
     * views, without an id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private ClickDelegate clickDelegate;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rlStop, 3);
        sViewsWithIds.put(R.id.ivStopImage, 4);
        sViewsWithIds.put(R.id.viewBlur, 5);
    }

    public StopItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    private StopItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (CardView) bindings[0], (AppCompatImageView) bindings[4],
                (RelativeLayout) bindings[3], (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2], (View) bindings[5]);
        this.card.setTag(null);
        this.nameText.setTag(null);
        this.idText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone satisfies both masks, 0x5 and 0x6, so a full refresh redoes the listener,
            // the texts and the font.
            dirtyFlags = 0x4l;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear under the lock, so a change arriving during this pass sets a bit for
            // the next one.
            this.dirtyFlags = 0;
        }
        OnClickListener clickListener = this.clickListener;
        String stopName = null;
        Stop stop = this.stop;
        ClickDelegate clickDelegate1 = null;
        int idTextViewVisibility = 0;
        String stopId = null;

        if ((dirtyFlags & 0x5l) != 0) {

            // A null listener leaves clickDelegate1 null, and the card then gets a null listener.
            if (clickListener != null) {
                if (this.clickDelegate == null) {
                    clickDelegate1 = new ClickDelegate();
                    this.clickDelegate = clickDelegate1;
                } else {
                    clickDelegate1 = this.clickDelegate;
                }
                clickDelegate1 = clickDelegate1.setListener(clickListener);
            }
        }
        if ((dirtyFlags & 0x6l) != 0) {


            // A null stop leaves stopId and stopName null, so both texts are cleared.
            if (stop != null) {
                // read stop.id
                stopId = stop.getId();
                // read stop.name
                stopName = stop.getName();
            }

            // TextUtils.isEmpty is true for both a null and an empty id. A null stop or an id of
            // "" makes idText INVISIBLE, which keeps its space, while an id such as "12" makes it
            // VISIBLE.
            boolean isStopIdEmpty = TextUtils.isEmpty(stopId);
            if ((dirtyFlags & 0x6l) != 0) {
                if (isStopIdEmpty) {
                    // These bits record the chosen visibility branch only in the local copy.
                    dirtyFlags |= 0x10l;
                } else {
                    dirtyFlags |= 0x8l;
                }
            }
            idTextViewVisibility = isStopIdEmpty ? View.INVISIBLE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x5l) != 0) {

            this.card.setOnClickListener(clickDelegate1);
        }
        if ((dirtyFlags & 0x6l) != 0) {
            TextViewBindingAdapter.setText(this.nameText, stopName);
            TextViewBindingAdapter.setText(this.idText, stopId);
            this.idText.setVisibility(idTextViewVisibility);
        }
        if ((dirtyFlags & 0x4l) != 0) {
            // Only nameText gets a font here, and only on a full refresh.
            FontUtils.setFont(this.nameText, this.nameText.getResources().getString(R.string.roboto_medium));
        }
    }

    // Forwards clicks to the bound listener.
    public static class ClickDelegate implements OnClickListener {
        private OnClickListener listener;

        public ClickDelegate setListener(OnClickListener listener) {
            this.listener = listener;
            // Returning null for a null listener lets the caller clear the card's listener with
            // the result.
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so neither the stop nor the listener can be set through this
        // generic path.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so changes inside a Stop do not rebind the row on their
        // own.
        return false;
    }
}
