/*
 * Abstract base holding the seven views of an image row (two images, a label, two containers and
 * their labels) and the click handler variable. ImageRowBinding passes the views through the
 * constructor and implements setClickHandler, which stores clickHandler and schedules a rebind;
 * getClickHandler reads the same field back.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ImageRowBindingBase extends ViewDataBinding {

    /**
     * Public final views give callers direct handles that stay fixed for the binding's lifetime.
     */
    public final AppCompatImageView leftImage;
    public final AppCompatImageView rightImage;
    public final AppCompatTextView label;
    public final RelativeLayout leftContainer;
    public final RelativeLayout rightContainer;
    public final AppCompatTextView leftLabel;
    public final AppCompatTextView rightLabel;
    // variables
    protected View.OnClickListener clickHandler;

    protected ImageRowBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatImageView leftImage
            , AppCompatImageView rightImage
            , AppCompatTextView label
            , RelativeLayout leftContainer
            , RelativeLayout rightContainer
            , AppCompatTextView leftLabel
            , AppCompatTextView rightLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.label = label;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
