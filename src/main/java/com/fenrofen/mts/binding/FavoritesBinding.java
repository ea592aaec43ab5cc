/*
 * Abstract binding for a favorites screen. It holds public final references to the screen's views,
 * assigned once by the subclass constructor, plus the click listener that the subclass's rebind
 * pass applies. Callers read the views directly, set the listener through the abstract setter and
 * read it back through getClickListener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class FavoritesBinding extends ViewDataBinding {
    public final FloatingActionButton floatingActionButton;
    public final FrameLayout frameLayout;
    public final LinearLayout toolbarLayout;
    public final LinearLayout favoritesLayout;
    public final AppCompatImageView logoIcon;
    public final RecyclerView favoritesList;
    public final AppCompatTextView titleText;
    public final CardView favoritesCard;
    public final AppCompatTextView subtitleText;
    /**
     * Written by the subclass's setClickListener and read by its rebind pass; null until a
     * listener is set.
     */
    protected OnClickListener mClickListener;

    /**
     * Only stores what it is given. Which view ends up in which field depends on the slot the
     * subclass passes for each parameter, so changing the parameter order here must be matched
     * there.
     */
    protected FavoritesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                               FloatingActionButton floatingActionButton, FrameLayout frameLayout,
                               LinearLayout toolbarLayout, LinearLayout favoritesLayout,
                               AppCompatImageView logoIcon, RecyclerView favoritesList,
                               AppCompatTextView titleText, CardView favoritesCard,
                               AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floatingActionButton = floatingActionButton;
        this.frameLayout = frameLayout;
        this.toolbarLayout = toolbarLayout;
        this.favoritesLayout = favoritesLayout;
        this.logoIcon = logoIcon;
        this.favoritesList = favoritesList;
        this.titleText = titleText;
        this.favoritesCard = favoritesCard;
        this.subtitleText = subtitleText;
    }

    /**
     * The subclass must store the value in mClickListener and request a rebind for it to reach the
     * views.
     */
    public abstract void setClickListener(OnClickListener clickListener);

    /**
     * Returns the last listener set, or null before any call.
     */
    public OnClickListener getClickListener() {
        return mClickListener;
    }
}
