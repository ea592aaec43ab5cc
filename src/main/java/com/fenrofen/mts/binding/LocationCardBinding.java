package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

/**
 * Binds a card with a name text, a departure text and two icons. The flag variable switches the
 * name text between two sizes and two colors.
 */
public class LocationCardBinding extends FlagBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array. Slot 4 goes to the superclass as the third
        // view argument and slot 3 as the fourth.
        viewsWithIds.put(R.id.lcn_icn, 3);
        viewsWithIds.put(R.id.favorites, 4);
    }
    // views
    private final android.support.v7.widget.CardView cardView;

    /**
     * Starts with every bit set. The constructor's call to invalidateAll() then replaces it with 0x2, so a new
     * object always has a full rebind pending.
     */
    private long dirtyFlags = -1;
    public LocationCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 must match the slot count. Slots 0 to 4 are the card, departure text, name text
        // and the two icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private LocationCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            );
        this.nameText.setTag(null);
        this.departureText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2 alone. A pending 0x1 is not lost, because executeBindings()
     * recomputes the flag styling whenever either bit of 0x3 is set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
    public void setFlag(Boolean flag) {
        this.flag = flag;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Copies the flags and clears them in one locked step. A setter running during executeBindings() sets
        // fresh bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        float flagTextSize = 0f;
        java.lang.Boolean Flag = this.flag;
        int flagTextColor = 0;

        // 0x1 (flag changed) or 0x2 (full rebind) both require recomputing size and color.
        if ((dirtyFlags & 0x3L) != 0) {
                    boolean flag = ViewDataBinding.safeUnbox(Flag);

                    // Bits 0x4 to 0x20 are set only in this local copy and are never stored back
                    // into the field.
                    if ((dirtyFlags & 0x3L) != 0) {
                        if(flag) {
                            dirtyFlags |= 0x8L | 0x20L;
                        }
                        else {
                            dirtyFlags |= 0x4L | 0x10L;
                        }
                    }

            // a set flag selects the smaller, lighter text style
            if (flag) {
                    flagTextSize = nameText.getResources().getDimension(R.dimen.sp_13);
            }
            else {
                    flagTextSize = nameText.getResources().getDimension(R.dimen.sp_14);
            }

            if (flag) {
                    flagTextColor = getColorFromResource(nameText, R.color.color_9190a7);
            }
            else {
                    flagTextColor = getColorFromResource(nameText, R.color.color_181746);
            }

        }

        // Without a 0x3 bit the defaults 0f and 0 stay local and are never pushed to the view.
        if ((dirtyFlags & 0x3L) != 0) {

            this.nameText.setTextColor(flagTextColor);
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.nameText, flagTextSize);
        }
        // The font is applied only on a full rebind. Calling setFlag alone leaves it as it is.
        if ((dirtyFlags & 0x2L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.nameText, this.nameText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.departureText, this.departureText.getResources().getString(R.string.roboto_medium));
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
