/*
 * Abstract base for a radio choice layout. It holds eight views (a title, two linear groups, two
 * radio buttons, an icon, a container and a label) together with two variables, a click handler
 * and a nullable active flag. Subclasses receive the views through the constructor and must
 * implement setClickHandler and setActive; the getters return the stored values unchanged.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public abstract class RadioChoiceBindingBase extends ViewDataBinding {

    public final AppCompatTextView titleText;
    public final LinearLayout group;
    public final RadioButton radioOne;
    public final AppCompatImageView icon;
    public final RelativeLayout container;
    public final AppCompatTextView labelText;
    public final RadioButton radioTwo;
    public final LinearLayout footerGroup;
    // variables
    protected View.OnClickListener clickHandler;
    /**
     * Boxed, so it can be null; in that case isActive returns null rather than false.
     */
    protected Boolean active;

    protected RadioChoiceBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatTextView titleText
            , LinearLayout group
            , RadioButton radioOne
            , AppCompatImageView icon
            , RelativeLayout container
            , AppCompatTextView labelText
            , RadioButton radioTwo
            , LinearLayout footerGroup
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.group = group;
        this.radioOne = radioOne;
        this.icon = icon;
        this.container = container;
        this.labelText = labelText;
        this.radioTwo = radioTwo;
        this.footerGroup = footerGroup;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public abstract void setActive(Boolean active);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public Boolean isActive() {
        return active;
    }
}
