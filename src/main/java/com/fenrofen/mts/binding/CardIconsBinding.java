/*
 * Binds a card layout holding a label and two icons, and gives the label a medium font on each
 * full rebind. The public constructor has mapBindings split the root into four view slots. The
 * private constructor hands them to TextTwoIconsBinding and then calls invalidateAll(), which sets
 * dirty bit 0x1 and requests a rebind. executeBindings() takes and clears the flags under the lock
 * and applies the font only if that bit is set. There are no variables or observed fields, so
 * setVariable() and onFieldChange() always return false.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

public class CardIconsBinding extends TextTwoIconsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Both icons are found by id, and the constructor clears no tag on them. Slot 2 becomes
        // iconEnd and slot 3 becomes iconStart.
        viewsWithIds.put(R.id.lcn_icn, 2);
        viewsWithIds.put(R.id.favorites, 3);
    }
    // views
    private final android.support.v7.widget.CardView card;

    /**
     * -1 sets every bit until the constructor's invalidateAll() narrows it to 0x1.
     */
    private long dirtyFlags = -1;
    public CardIconsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CardIconsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            );
        this.label.setTag(null);
        this.card = (android.support.v7.widget.CardView) bindings[0];
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means an invalidateAll() that arrives during
            // the pass sets a bit for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.label, this.label.getResources().getString(R.string.roboto_medium));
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
