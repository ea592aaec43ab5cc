/*
 * Binds a linear layout of four text views and gives each the medium font on a full rebind. The
 * public constructor lets mapBindings fill five slots with no id map. The private constructor
 * hands slots 2, 3, 4 and 1 to FourTextBinding as first to fourth text, keeps slot 0 as the
 * container and calls invalidateAll(). executeBindings() takes and clears the flags under the lock
 * and runs the font pass only if the full-rebind bit is set.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

/**
 * Has no variables. Its full-rebind bit is 0x4, not 0x1, so invalidateAll() and executeBindings() must keep using the same
 * bit.
 */
public class FourTextLayoutBinding extends FourTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;

    /**
     * -1 marks every bit as pending until the constructor's invalidateAll() narrows it.
     */
    private long dirtyFlags = -1;
    public FourTextLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private FourTextLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        // Slot 1 holds fourthText rather than firstText, because the super call takes slots 2, 3,
        // 4, 1 in that order.
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Must match the bit tested in executeBindings(), otherwise the font pass would never run.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this reports true from construction until the first
            // executeBindings() runs.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Example: right after construction the flags are 0x4, so all four setFont calls run once.
        // A second executeBindings() finds 0 and does nothing.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fenrofen.mts.util.FontUtils.setFont(this.firstText, this.firstText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.secondText, this.secondText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.thirdText, this.thirdText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.setFont(this.fourthText, this.fourthText.getResources().getString(R.string.roboto_medium));
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every variable id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
