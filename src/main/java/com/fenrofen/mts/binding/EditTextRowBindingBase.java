/*
 * Abstract holder for the input, caption and hint views of an edit-text row and their click
 * handler. The subclass supplies the views in its constructor and implements setClickHandler; in
 * EditTextRowBinding that setter also schedules a rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public abstract class EditTextRowBindingBase extends ViewDataBinding {

    public final AppCompatEditText input;
    public final AppCompatTextView caption;
    public final AppCompatTextView hint;
    // variables
    protected View.OnClickListener clickHandler;

    protected EditTextRowBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , AppCompatEditText input
            , AppCompatTextView caption
            , AppCompatTextView hint
    ) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
        this.caption = caption;
        this.hint = hint;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }
}
