/*
 * Abstract base for a search screen binding. It holds final references to the screen's views
 * (coordinator, bottom sheet card, search input, results RecyclerView, progress bar, empty-state
 * texts and containers) and three variables: two boxed flags and a click listener. A concrete
 * subclass maps the layout, passes the views through the constructor, and implements the three
 * setters, which store into the protected fields. The getters here just return those fields.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public abstract class SearchListBinding extends ViewDataBinding {

  /**
   * These are boxed Booleans, so each can be null as well as true or false. Subclasses decide how
   * null is shown. The names are crossed: showEmptyState picks the favourite icon and is set as
   * isLoadingVisible; showLoading switches the empty or error box and is set as isEmptyStateVisible.
   */
  protected Boolean showEmptyState;
  protected Boolean showLoading;

  /**
   * Null until setClickListener stores one; getClickListener returns it as it is.
   */
  protected View.OnClickListener clickListener;

  /**
   * Public final view references, set once in the constructor, for callers that need to reach
   * views such as resultsList or searchInput directly.
   */
  public final CoordinatorLayout coordinatorLayout;
  public final CardView bottomSheetCard;
  public final AppCompatTextView titleText;
  public final AppCompatTextView subtitleText;
  public final FrameLayout topViewContainer;
  public final AppCompatImageView favoriteIcon;
  public final AppCompatImageView alertIcon;
  public final View spacerView;
  public final LinearLayout toolbarContainer;
  public final LinearLayout detailsContainer;
  public final LinearLayout contentContainer;
  public final LinearLayout footerContainer;
  public final RelativeLayout progressContainer;
  public final ProgressBar progressBar;
  public final RelativeLayout searchContainer;
  public final AppCompatTextView searchTitleText;
  public final AppCompatImageView searchIcon;
  public final AppCompatImageView closeIcon;
  public final RecyclerView resultsList;
  public final AppCompatEditText searchInput;
  public final View dividerView;
  public final AppCompatTextView emptyTitleText;
  public final AppCompatTextView emptyMessageText;

  /**
   * Views arrive by position, and several types repeat: five AppCompatTextView, four
   * AppCompatImageView, four LinearLayout, two RelativeLayout and two View. A swapped pair of the
   * same type still compiles and binds the wrong view.
   */
  protected SearchListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      CoordinatorLayout coordinatorLayout, CardView bottomSheetCard, AppCompatTextView titleText,
      AppCompatTextView subtitleText, FrameLayout topViewContainer, AppCompatImageView favoriteIcon,
      AppCompatImageView alertIcon, View spacerView, LinearLayout toolbarContainer,
      LinearLayout detailsContainer, LinearLayout contentContainer, LinearLayout footerContainer,
      RelativeLayout progressContainer, ProgressBar progressBar, RelativeLayout searchContainer,
      AppCompatTextView searchTitleText, AppCompatImageView searchIcon,
      AppCompatImageView closeIcon, RecyclerView resultsList, AppCompatEditText searchInput,
      View dividerView, AppCompatTextView emptyTitleText, AppCompatTextView emptyMessageText) {
    // localFieldCount tells ViewDataBinding how many observed fields the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.bottomSheetCard = bottomSheetCard;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topViewContainer = topViewContainer;
    this.favoriteIcon = favoriteIcon;
    this.alertIcon = alertIcon;
    this.spacerView = spacerView;
    this.toolbarContainer = toolbarContainer;
    this.detailsContainer = detailsContainer;
    this.contentContainer = contentContainer;
    this.footerContainer = footerContainer;
    this.progressContainer = progressContainer;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchTitleText = searchTitleText;
    this.searchIcon = searchIcon;
    this.closeIcon = closeIcon;
    this.resultsList = resultsList;
    this.searchInput = searchInput;
    this.dividerView = dividerView;
    this.emptyTitleText = emptyTitleText;
    this.emptyMessageText = emptyMessageText;
  }

  /**
   * Implementations store the protected field that the parameter names and apply it in their
   * binding pass.
   */
  public abstract void setIsEmptyStateVisible(Boolean showLoading);

  public abstract void setIsLoadingVisible(Boolean showEmptyState);

  /**
   * Implementations store the listener in clickListener and rebind so that their views receive it.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

  /**
   * Returns whatever was last stored, or null before the first call.
   */
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  /**
   * Reads showEmptyState, the field that setIsLoadingVisible stores, so the getter and setter with
   * the same name round-trip.
   */
  public Boolean getIsLoadingVisible() {
    return showEmptyState;
  }

  /**
   * Returns showLoading, which setIsEmptyStateVisible stores. It is null when no value has been
   * set.
   */
  public Boolean getIsEmptyStateVisible() {
    return showLoading;
  }
}
