package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;

/**
 * Has no variables. Its full-rebind bit is 0x4, not 0x1, so c() and b() must keep using the same
 * bit.
 */
public class FourTextLayoutBinding extends FourTextBinding {

    private static final ViewDataBinding.b includes = null;

    private static final SparseIntArray viewsWithIds;
    static {
        // No id-to-slot entries are registered for this layout.
        viewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;

    private long dirtyFlags = -1;
    public FourTextLayoutBinding(android.databinding.d bindingComponent, View root) {
        // Five slots: 0 is the container, 1 to 4 the text views.
        this(bindingComponent, root, a(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private FourTextLayoutBinding(android.databinding.d bindingComponent, View root, Object[] bindings) {
        // Slot 2 is firstText, 3 secondText, 4 thirdText and 1 fourthText, so the slot order is
        // not the field order.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[1]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        a(root);
        c();
    }

    @Override
    public void c() {
        synchronized(this) {
                // Must match the bit tested in b(), otherwise the font pass would never run.
                dirtyFlags = 0x4L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Each of the four text views gets the same font, and only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fenrofen.mts.util.FontUtils.applyFont(this.firstText, this.firstText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.applyFont(this.secondText, this.secondText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.applyFont(this.thirdText, this.thirdText.getResources().getString(R.string.roboto_medium));
            com.fenrofen.mts.util.FontUtils.applyFont(this.fourthText, this.fourthText.getResources().getString(R.string.roboto_medium));
        }
    }

}
