/*
 * Abstract base binding for a language picker. It holds a back button, two language rows and two
 * check-mark images, all passed in by a subclass. It leaves setOnClickListener to that subclass,
 * and ActivityLanguageSelectionBindingImpl uses it to put one listener on the back button and both
 * rows.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base for activity_language_selection: back button, the two language rows and their check marks.
 */
public abstract class ActivityLanguageSelectionBinding extends ViewDataBinding {
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivEnglishCheck;
    public final AppCompatImageView ivSpanishCheck;
    public final RelativeLayout rlLangEnglish;
    public final RelativeLayout rlLangSpanish;
    protected View.OnClickListener mClickListener;

    /**
     * The views arrive already located by the subclass, in this parameter order. localFieldCount
     * goes straight to ViewDataBinding, and the Impl passes 0.
     */
    protected ActivityLanguageSelectionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatImageView ivBack
        , AppCompatImageView ivEnglishCheck
        , AppCompatImageView ivSpanishCheck
        , RelativeLayout rlLangEnglish
        , RelativeLayout rlLangSpanish
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.ivEnglishCheck = ivEnglishCheck;
        this.ivSpanishCheck = ivSpanishCheck;
        this.rlLangEnglish = rlLangEnglish;
        this.rlLangSpanish = rlLangSpanish;
    }

    public abstract void setOnClickListener(View.OnClickListener ClickListener);
}
