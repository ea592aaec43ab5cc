/*
 * Declares the abstract binding for a delete-reason row: a check box, a text input, a feedback
 * layout and three labels, plus a click-listener variable and a DeleteReason variable. Views are
 * fixed at construction and subclasses implement the setters. The two getters return the stored
 * fields unchanged, or null if nothing was stored.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fenrofen.mts.data.network.model.DeleteReason;

public abstract class DeleteReasonBinding extends ViewDataBinding {

    /**
     * two variable
     */
    protected OnClickListener clickListener;
    /**
     * Holds the reason whose text and checked state the implementation copies onto the check box.
     */
    protected DeleteReason deleteReason;

    /**
     * views binding to
     */
    public final AppCompatCheckBox checkBox;
    public final AppCompatEditText reasonInput;
    /**
     * In the implementation this is the layout found by the llFeedback id, separate from the root
     * container that class keeps for itself.
     */
    public final LinearLayout feedbackLayout;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView actionView;

    /**
     * constructor
     */
    protected DeleteReasonBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                   final AppCompatCheckBox checkBox, final AppCompatEditText reasonInput, final LinearLayout feedbackLayout,
                                   final AppCompatTextView titleView, final AppCompatTextView subtitleView, final AppCompatTextView actionView) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.reasonInput = reasonInput;
        this.feedbackLayout = feedbackLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }

    /**
     * setters for two variables
     * @param data
     */
    public abstract void setClickListener(final OnClickListener data);
    public abstract void setDeleteReason(final DeleteReason data);

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public DeleteReason getDeleteReason() {
        return deleteReason;
    }
}
