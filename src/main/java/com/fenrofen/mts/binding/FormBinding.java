/*
 * Holds the views of a form with six labelled text inputs (first name, last name, phone, email,
 * password and confirm password), each with its own row, icon and input layout, plus a submit
 * button, title texts and link texts. It extends the Android data binding ViewDataBinding. A
 * concrete subclass maps the inflated layout to views, passes them up through the constructor, and
 * applies values in its own binding pass. The only variable it carries is the click listener,
 * which subclasses store through setClickListener and then hand to their clickable views.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class FormBinding extends ViewDataBinding {

  /**
   * Stays null until a subclass's setClickListener stores a listener. Subclasses read it in their
   * binding pass to choose the listener their views get.
   */
  protected View.OnClickListener clickListener;

  /**
   * Each view reference is public and final and is fixed once by the constructor, so callers can
   * reach views directly, for example to read what was typed into a field.
   */
  public final LinearLayout bottomContainer;
  public final RelativeLayout confirmPasswordContainer;
  public final RelativeLayout emailContainer;
  public final RelativeLayout firstNameContainer;
  public final RelativeLayout firstNameRow;
  public final TextInputEditText firstNameField;
  public final RelativeLayout lastNameRow;
  public final TextInputEditText lastNameField;
  public final RelativeLayout passwordRow;
  public final TextInputEditText passwordField;
  public final RelativeLayout phoneRow;
  public final TextInputEditText phoneField;
  public final AppCompatTextView forgotPasswordText;
  public final AppCompatTextView loginLinkText;
  public final AppCompatTextView subtitleText;
  public final AppCompatButton submitButton;
  public final AppCompatImageView confirmPasswordIcon;
  public final AppCompatImageView emailIcon;
  public final AppCompatImageView firstNameIcon;
  public final AppCompatImageView lastNameIcon;
  public final AppCompatImageView passwordIcon;
  public final AppCompatImageView phoneIcon;
  public final AppCompatTextView termsText;
  public final AppCompatTextView titleText;
  public final TextInputEditText confirmPasswordField;
  public final TextInputEditText emailField;
  public final TextInputLayout confirmPasswordLayout;
  public final TextInputLayout emailLayout;
  public final TextInputLayout firstNameLayout;
  public final TextInputLayout lastNameLayout;
  public final TextInputLayout passwordLayout;
  public final TextInputLayout phoneLayout;

  /**
   * Subclasses pass views by position, and many parameters share a type: six TextInputEditText,
   * seven RelativeLayout, six AppCompatImageView, six TextInputLayout and five AppCompatTextView.
   * A swapped argument therefore still compiles and silently binds the wrong view. The parameter
   * order also differs from the field order above. localFieldCount goes to ViewDataBinding as the
   * number of observed fields the subclass tracks.
   */
  protected FormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      AppCompatButton submitButton, AppCompatImageView confirmPasswordIcon,
      TextInputEditText firstNameField, TextInputEditText lastNameField,
      AppCompatImageView emailIcon, TextInputEditText phoneField,
      AppCompatImageView firstNameIcon, TextInputEditText emailField,
      LinearLayout bottomContainer, RelativeLayout firstNameContainer,
      AppCompatImageView lastNameIcon, AppCompatTextView loginLinkText,
      AppCompatImageView passwordIcon, TextInputEditText passwordField,
      TextInputEditText confirmPasswordField, AppCompatImageView phoneIcon,
      RelativeLayout confirmPasswordContainer, RelativeLayout emailContainer,
      RelativeLayout firstNameRow, RelativeLayout lastNameRow, RelativeLayout passwordRow,
      RelativeLayout phoneRow, AppCompatTextView forgotPasswordText, AppCompatTextView termsText,
      TextInputLayout firstNameLayout, TextInputLayout lastNameLayout, TextInputLayout phoneLayout,
      TextInputLayout emailLayout, TextInputLayout passwordLayout,
      TextInputLayout confirmPasswordLayout, AppCompatTextView titleText,
      AppCompatTextView subtitleText) {
    // The superclass call must come first; it records the component and root before any view is
    // stored.
    super(bindingComponent, root, localFieldCount);
    this.bottomContainer = bottomContainer;
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.emailContainer = emailContainer;
    this.firstNameContainer = firstNameContainer;
    this.firstNameRow = firstNameRow;
    this.firstNameField = firstNameField;
    this.lastNameRow = lastNameRow;
    this.lastNameField = lastNameField;
    this.passwordRow = passwordRow;
    this.passwordField = passwordField;
    this.phoneRow = phoneRow;
    this.phoneField = phoneField;
    this.forgotPasswordText = forgotPasswordText;
    this.loginLinkText = loginLinkText;
    this.subtitleText = subtitleText;
    this.submitButton = submitButton;
    this.confirmPasswordIcon = confirmPasswordIcon;
    this.emailIcon = emailIcon;
    this.firstNameIcon = firstNameIcon;
    this.lastNameIcon = lastNameIcon;
    this.passwordIcon = passwordIcon;
    this.phoneIcon = phoneIcon;
    this.termsText = termsText;
    this.titleText = titleText;
    this.confirmPasswordField = confirmPasswordField;
    this.emailField = emailField;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.emailLayout = emailLayout;
    this.firstNameLayout = firstNameLayout;
    this.lastNameLayout = lastNameLayout;
    this.passwordLayout = passwordLayout;
    this.phoneLayout = phoneLayout;
  }

  /**
   * Implementations store the listener in clickListener, mark it changed and request a rebind, so
   * the next binding pass attaches it to their clickable views.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);

}
