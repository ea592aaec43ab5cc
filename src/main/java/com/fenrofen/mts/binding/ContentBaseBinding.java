/*
 * Declares the typed view references and two bindable variables, a visible flag and a click
 * handler, for a content layout that uses Android data binding. The setters are left abstract for
 * a subclass to implement. The constructor passes the binding component, root view and
 * observed-field count to ViewDataBinding, then stores each view the subclass located in the
 * layout. Both variables are protected, so an implementation can record them in its setters and
 * read them back when it rebinds.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class ContentBaseBinding extends ViewDataBinding {
    public final AppCompatTextView productPrice;
    public final AppCompatTextView dateText;
    public final AppCompatTextView ratingText;
    public final AppCompatTextView priceText;
    public final AppCompatTextView statusText;
    public final AppCompatImageView logoImage;
    public final AppCompatTextView labelText;
    public final AppCompatTextView descriptionText;
    public final FrameLayout contentFrame;
    public final RelativeLayout topLayout;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final RelativeLayout middleLayout;
    /**
     * A nullable Boolean, so any code that reads it has to handle null as well as true and false.
     */
    protected Boolean visible;
    public final AppCompatImageView thirdIcon;
    /**
     * Set and read only by a subclass's setClickHandler and binding logic; nothing in this class
     * reads it.
     */
    protected View.OnClickListener clickHandler;
    public final AppCompatTextView countText;
    public final AppCompatTextView linkText;
    public final RelativeLayout sectionLayoutA;
    public final RelativeLayout sectionLayoutB;
    public final RelativeLayout sectionLayoutC;
    public final RelativeLayout sectionLayoutD;
    public final RecyclerView itemList;
    public final View dividerTop;
    public final View dividerBottom;
    public final AppCompatTextView productSubtitle;

    /**
     * The view parameters come in a different order from the field declarations. A subclass must
     * pass each located view in this parameter order, or a view of the same type lands in the
     * wrong field.
     */
    protected ContentBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AppCompatTextView productPrice, AppCompatTextView dateText, AppCompatTextView ratingText,
            AppCompatTextView priceText, AppCompatTextView statusText,
            AppCompatImageView logoImage, AppCompatTextView labelText,
            AppCompatTextView descriptionText, FrameLayout contentFrame,
            RelativeLayout topLayout, AppCompatImageView firstIcon, AppCompatImageView secondIcon,
            RelativeLayout middleLayout, AppCompatImageView thirdIcon, AppCompatTextView countText,
            AppCompatTextView linkText, RelativeLayout sectionLayoutA,
            RelativeLayout sectionLayoutB, RelativeLayout sectionLayoutC,
            RelativeLayout sectionLayoutD, RecyclerView itemList,
            View dividerTop, View dividerBottom,
            AppCompatTextView productSubtitle) {
        // ViewDataBinding has to be initialised first; localFieldCount tells it how many
        // observable fields the subclass will track.
        super(bindingComponent, root, localFieldCount);
        this.productPrice = productPrice;
        this.dateText = dateText;
        this.ratingText = ratingText;
        this.priceText = priceText;
        this.statusText = statusText;
        this.logoImage = logoImage;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.contentFrame = contentFrame;
        this.topLayout = topLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.middleLayout = middleLayout;
        this.thirdIcon = thirdIcon;
        this.countText = countText;
        this.linkText = linkText;
        this.sectionLayoutA = sectionLayoutA;
        this.sectionLayoutB = sectionLayoutB;
        this.sectionLayoutC = sectionLayoutC;
        this.sectionLayoutD = sectionLayoutD;
        this.itemList = itemList;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.productSubtitle = productSubtitle;
    }

    /**
     * Abstract, so each subclass decides how a new listener reaches its views.
     */
    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public abstract void setVisible(Boolean visible);
}
