/*
 * Concrete binding for a product-list layout, built on ContentBaseBinding, which receives most of
 * the views. The constructor gathers 29 slots from the inflated root, passes 24 to the base class,
 * keeps five more here, clears their tags and calls invalidateAll(). setVisible() and
 * setClickHandler() store into inherited fields, raise bit 0x1 or 0x2 and request a rebind.
 * executeBindings() takes and clears the pending bits under the instance lock. Then, mask by mask,
 * it sets fonts, installs one shared click wrapper on seven views, and switches four views between
 * visible and gone from the visible flag.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class ProductsListBinding extends ContentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 21 to 28 are found by id, and the highest, 28, must stay below the array size of 29
     * passed to mapBindings(); the other slots come from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.llToolBar, 21);
        sViewsWithIds.put(R.id.ivPurchase, 22);
        sViewsWithIds.put(R.id.ivCompass, 23);
        sViewsWithIds.put(R.id.seperator, 24);
        sViewsWithIds.put(R.id.product_icn, 25);
        sViewsWithIds.put(R.id.seperator1, 26);
        sViewsWithIds.put(R.id.flProducts, 27);
        sViewsWithIds.put(R.id.rrProducts, 28);
    }

    private final LinearLayout rootLayout;
    private final AppCompatTextView productTitle;
    private final AppCompatTextView footerText;
    private final AppCompatTextView nameText;
    // views
    private final RelativeLayout productContainer;
    // listeners
    private ClickListenerWrapper clickWrapper;
    // dirty flag: 0x1 visible, 0x2 click handler, 0x4 full rebind
    private long dirtyFlags = -1;

    public ProductsListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ProductsListBinding(android.databinding.DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The argument order must match ContentBaseBinding's constructor. All eight id-only slots
        // (21 to 28) go to the base class, along with tagged slots such as 1, 3, 4 and 6.
        super(bindingComponent, root, 0,
                (AppCompatTextView) bindings[17],
                (AppCompatTextView) bindings[20],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[15],
                (AppCompatImageView) bindings[13],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[11],
                (FrameLayout) bindings[27],
                (RelativeLayout) bindings[1],
                (AppCompatImageView) bindings[23],
                (AppCompatImageView) bindings[22],
                (RelativeLayout) bindings[21],
                (AppCompatImageView) bindings[25],
                (AppCompatTextView) bindings[19],
                (AppCompatTextView) bindings[4],
                (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[14],
                (RelativeLayout) bindings[18],
                (RelativeLayout) bindings[3],
                (RecyclerView) bindings[28],
                (View) bindings[24],
                (View) bindings[26],
                (AppCompatTextView) bindings[16]);
        // initialize components
        this.countText.setTag(null);
        this.dateText.setTag(null);
        this.descriptionText.setTag(null);
        this.linkText.setTag(null);
        this.priceText.setTag(null);
        this.logoImage.setTag(null);
        this.labelText.setTag(null);
        this.ratingText.setTag(null);
        this.topLayout.setTag(null);
        // Slots 0, 2, 5, 8 and 9 are kept here rather than in the base class; each of the four
        // views besides the root is used by executeBindings().
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.productTitle = (AppCompatTextView) bindings[2];
        this.productTitle.setTag(null);
        this.footerText = (AppCompatTextView) bindings[5];
        this.footerText.setTag(null);
        this.nameText = (AppCompatTextView) bindings[8];
        this.nameText.setTag(null);
        this.productContainer = (RelativeLayout) bindings[9];
        this.productContainer.setTag(null);
        this.productPrice.setTag(null);
        this.productSubtitle.setTag(null);
        this.sectionLayoutA.setTag(null);
        this.sectionLayoutB.setTag(null);
        this.sectionLayoutC.setTag(null);
        this.sectionLayoutD.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // invalidateAll() replaces the initial -1 with the full-rebind bit 0x4 alone, so the first pass of executeBindings()
        // sets fonts, listeners and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone still matches masks 0x5 and 0x6 in executeBindings(), so a full rebind also reapplies
            // visibility and listeners, not only fonts.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including the full-rebind bit set by invalidateAll().
            return dirtyFlags != 0;
        }
    }

    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        public ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public void setVisible(Boolean visible) {
        // The field is written before the bit is set, so a pass of executeBindings() that sees 0x1 also reads
        // the new value.
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(android.view.View.OnClickListener clickHandler) {
        // The handler is stored before bit 0x2 is raised, so the next pass wraps it; passing null
        // clears the listeners on all seven views at that pass.
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once, after the flags are taken, so every step below works from
        // the same pair of values.
        Boolean isStore = this.visible;
        android.view.View.OnClickListener clickHandler = this.clickHandler;
        ClickListenerWrapper listenerWrapper = null;
        int visibility1 = 0x0;
        int visibility2 = 0x0;

        // Mask 0x5 is the visibility bit or the full-rebind bit.
        long dirtyFlagsVisibility = dirtyFlags & 0x5L;
        if (dirtyFlagsVisibility != 0) {

            // safeUnbox maps null to false, so an unset flag behaves like false.
            boolean condition = ViewDataBinding.safeUnbox(isStore);
            if (dirtyFlagsVisibility != 0) {
                if (condition) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // 0 is View.VISIBLE and 8 is View.GONE. Example: visible true gives visibility1 = 0
            // and visibility2 = 8, so dateText, productContainer and sectionLayoutB show while
            // sectionLayoutA is gone; false or null swaps them.
            visibility1 = condition ? 0 : 8;
            visibility2 = condition ? 8 : 0;
        }
        // Only a non-null handler is wrapped; the single wrapper is created on first need and
        // reused on later passes.
        if (((dirtyFlags & 0x6L) != 0) && (clickHandler != null)) {
            if (this.clickWrapper == null) {
                this.clickWrapper = new ClickListenerWrapper();
            }
            listenerWrapper = this.clickWrapper.wrap(clickHandler);
        }

        // Thirteen text views get the same font, and only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            FontUtils.setFont(nameText, nameText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(dateText, dateText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(ratingText, ratingText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(priceText, priceText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(statusText, statusText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(labelText, labelText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(descriptionText, descriptionText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(productTitle, productTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(productPrice, productPrice.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(productSubtitle, productSubtitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(countText, countText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(linkText, linkText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(footerText, footerText.getResources().getString(R.string.roboto_medium));
        }
        // All seven views share one wrapper, so the handler receives whichever view was clicked
        // and must tell them apart by it.
        if ((dirtyFlags & 0x6L) != 0) {
            dateText.setOnClickListener(listenerWrapper);
            logoImage.setOnClickListener(listenerWrapper);
            topLayout.setOnClickListener(listenerWrapper);
            sectionLayoutA.setOnClickListener(listenerWrapper);
            sectionLayoutB.setOnClickListener(listenerWrapper);
            sectionLayoutC.setOnClickListener(listenerWrapper);
            sectionLayoutD.setOnClickListener(listenerWrapper);
        }
        // Only four views change here; sectionLayoutC and sectionLayoutD are not touched by this
        // method.
        if ((dirtyFlags & 0x5L) != 0) {
            dateText.setVisibility(visibility1);
            productContainer.setVisibility(visibility1);
            sectionLayoutA.setVisibility(visibility2);
            sectionLayoutB.setVisibility(visibility1);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the two variables reach this class only through
        // setVisible() and setClickHandler().
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there is never an observed field change to handle.
        return false;
    }
}
