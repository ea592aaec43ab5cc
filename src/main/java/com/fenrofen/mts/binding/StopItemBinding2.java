/*
 * Holds final references to six views of a card row: a CardView, an image, a RelativeLayout, two
 * AppCompatTextViews and a plain View. It also holds a Stop and a click listener.
 * StopItemBindingImpl reads the two protected variables in its binding pass to fill nameText and
 * idText and to attach a click delegate to the card.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.fenrofen.mts.data.network.model.Stop;

public abstract class StopItemBinding2 extends ViewDataBinding {

    public final AppCompatTextView nameText;
    public final AppCompatTextView idText;
    /**
     * When this is null, the subclass binds null text and hides idText.
     */
    protected Stop stop;
    protected OnClickListener clickListener;
    public final CardView card;
    public final AppCompatImageView stopImage;
    public final RelativeLayout stopRow;
    public final View blurView;

    protected StopItemBinding2(DataBindingComponent _bindingComponent, View _root,
                               int _localFieldCount, CardView card, AppCompatImageView stopImage,
                               RelativeLayout stopRow, AppCompatTextView nameText,
                               AppCompatTextView idText, View blurView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.stopImage = stopImage;
        this.stopRow = stopRow;
        this.nameText = nameText;
        this.idText = idText;
        this.blurView = blurView;
    }
}
