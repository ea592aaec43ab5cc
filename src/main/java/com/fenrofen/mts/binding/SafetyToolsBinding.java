/*
 * Abstract binding for a safety tools screen. It exposes the screen's icons, layouts and titles as
 * public final fields, assigned once by the subclass constructor, and keeps the click listener
 * that the subclass's rebind pass attaches to the clickable rows. Callers read the views directly
 * and set the listener only through the abstract setter, which must mark the change so that a
 * rebind applies it.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrofen.mts.ui.custom.RippleBackground;

public abstract class SafetyToolsBinding extends ViewDataBinding {
    public final AppCompatImageView call911Icon;
    public final AppCompatImageView contactMtsSecurityIcon;
    public final AppCompatImageView emergencyContactsIcon;
    public final AppCompatImageView trackMeIcon;
    /**
     * Custom ripple view from the app's own ui.custom package, stored like the other views.
     */
    public final com.fenrofen.mts.ui.custom.RippleBackground trackMeOnGoingTripIcon;
    public final LinearLayout rootLayout;
    public final LinearLayout trackDesigneesLayout;
    public final AppCompatImageView logoIcon;
    public final RelativeLayout callLayout;
    public final RelativeLayout contactLayout;
    public final RelativeLayout emergencyLayout;
    public final RelativeLayout trackMeLayout;
    public final AppCompatTextView emergencyContactsTitle;
    public final AppCompatTextView trackMeTitle;
    /**
     * Written by the subclass setter and read during its rebind pass. This class has no getter for
     * it.
     */
    protected OnClickListener mClickListener;

    /**
     * Stores the views as given. The subclass picks the array slot for each parameter, so the
     * parameter order here and the casts there must change together.
     */
    protected SafetyToolsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 AppCompatImageView call911Icon, AppCompatImageView contactMtsSecurityIcon,
                                 AppCompatImageView emergencyContactsIcon, AppCompatImageView trackMeIcon,
                                 RippleBackground trackMeOnGoingTripIcon, LinearLayout rootLayout,
                                 LinearLayout trackDesigneesLayout, AppCompatImageView logoIcon,
                                 RelativeLayout callLayout, RelativeLayout contactLayout,
                                 RelativeLayout emergencyLayout, RelativeLayout trackMeLayout,
                                 AppCompatTextView emergencyContactsTitle, AppCompatTextView trackMeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.call911Icon = call911Icon;
        this.contactMtsSecurityIcon = contactMtsSecurityIcon;
        this.emergencyContactsIcon = emergencyContactsIcon;
        this.trackMeIcon = trackMeIcon;
        this.trackMeOnGoingTripIcon = trackMeOnGoingTripIcon;
        this.rootLayout = rootLayout;
        this.trackDesigneesLayout = trackDesigneesLayout;
        this.logoIcon = logoIcon;
        this.callLayout = callLayout;
        this.contactLayout = contactLayout;
        this.emergencyLayout = emergencyLayout;
        this.trackMeLayout = trackMeLayout;
        this.emergencyContactsTitle = emergencyContactsTitle;
        this.trackMeTitle = trackMeTitle;
    }

    /**
     * Implementations store the listener in mClickListener and request a rebind to attach it.
     */
    public abstract void setClickListener(OnClickListener clickListener);
}
