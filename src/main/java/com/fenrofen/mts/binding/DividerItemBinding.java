package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Base for the divider row. It holds a divider view (bottomLine), a label (question) and one click listener variable.
 */
public abstract class DividerItemBinding extends ViewDataBinding {

    /**
     * the one and only variable
     */
    protected OnClickListener clickListener;

    /**
     * the views binding to
     */
    public final View bottomLine;
    public final AppCompatTextView question;

    /**
     * constructor
     */
    protected DividerItemBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                    final View bottomLine, final AppCompatTextView question) {
        // bottomLine is typed as a plain View; the implementation fills it from slot 2, the
        // bottomLine id.
        super(bindingComponent, root, localFieldCount);
        this.bottomLine = bottomLine;
        this.question = question;
    }

    /**
     * setters for the one variable
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);

}
