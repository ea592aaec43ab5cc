/*
 * Concrete binding for the login layout: mapBindings walks the inflated view tree into a 19-slot
 * array, and the constructor casts the slots into the fields declared by ActivityLoginBinding. The
 * state for pending work is a small bit mask. The constructor and invalidateAll request a full
 * rebind, and setClickListener marks only the listener as changed. executeBindings takes and
 * clears that mask under a lock, then does only the marked work. That work is wiring one shared
 * wrapper listener onto the clickable views, and, on a full rebind, applying fonts through
 * FontUtils.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Implements the single abstract setter of ActivityLoginBinding and performs the deferred view
 * updates for it.
 */
public class LoginBinding extends ActivityLoginBinding  {

    /**
     * The layout includes no sub-layouts, so no include table is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag; slots 0 to 11 are left for the tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here must agree with the indexes read in the private constructor; for
        // example slot 18 is cast to LinearLayout and stored as llBottom.
        sViewsWithIds.put(R.id.llToolBar, 12);
        sViewsWithIds.put(R.id.logo, 13);
        sViewsWithIds.put(R.id.rruser, 14);
        sViewsWithIds.put(R.id.usericn, 15);
        sViewsWithIds.put(R.id.rrpassword, 16);
        sViewsWithIds.put(R.id.passicn, 17);
        sViewsWithIds.put(R.id.llbottom, 18);
    }
    
    // views
    private final AppCompatTextView mboundView10;
    // variables
    private LoginClickListener mClickListenerCache;
    // bit 0: click listener changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    // Group of listeners
    public static class LoginClickListener implements View.OnClickListener {
        /**
         * Holds the listener that clicks are forwarded to. A single wrapper instance is reused,
         * and its target is replaced on each bind.
         */
        private View.OnClickListener mListener;

        /**
         * Returns null for a null listener, so views get no listener at all instead of a wrapper
         * that would forward to null; otherwise it returns itself for use with setOnClickListener.
         */
        public LoginClickListener setListener(View.OnClickListener listener) {
            this.mListener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on setListener having returned this only for a non-null listener, so
            // mListener is non-null whenever this wrapper is attached to a view.
            this.mListener.onClick(arg0);
        }
    }


    /**
     * 19 is the size of the bindings array and must cover the highest slot used below, 18.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the real widget type at that slot in the layout, or construction fails
     * with ClassCastException.
     */
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[8]
            , (RelativeLayout) bindings[12]
            , (LinearLayout) bindings[18]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[3]
            , (AppCompatImageView) bindings[13]
            , (AppCompatTextView) bindings[11]
            , (AppCompatImageView) bindings[17]
            , (TextInputEditText) bindings[6]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[14]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[1]
            , (AppCompatButton) bindings[7]
            , (ScrollView) bindings[0]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[15]
            , (TextInputEditText) bindings[4]
            );
        // Clearing the tag on each tagged view, and tagging the root with setRootTag, leaves only
        // this binding's own marker on the views after mapBindings has finished reading their
        // tags.
        this.tvForgetPassword.setTag(null);
        this.passwordLayout.setTag(null);
        this.usernameLayout.setTag(null);
        // This text view is bound for fonts only, so it is kept privately instead of being exposed
        // by the base class.
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.tvSignUp.setTag(null);
        this.passwordInput.setTag(null);
        this.tvMobile.setTag(null);
        this.tvBack.setTag(null);
        this.submitButton.setTag(null);
        this.scrollView.setTag(null);
        this.tvTitle.setTag(null);
        this.usernameInput.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flags with the full-rebind bit and schedules the first
        // executeBindings pass, so fonts and listeners are applied even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: the full-rebind bit already covers the listener work,
                // since every check in executeBindings masks with 0x2 or 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings still has work to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // The field is written before the flag is set, so the bind pass that clears the flag
        // always reads the new listener.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change observers of this binding, then schedules the rebind; the views
        // change only when executeBindings runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the same lock as the setters means a setter that runs
            // during a bind sets its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener ClickListener = this.clickListener;
        LoginClickListener clickListenerWrapper = null;

        // Example: after setClickListener alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so
        // listeners are rewired; 0x1 & 0x2 is zero, so fonts are skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null listener the wrapper stays null, and every view below has its
                // listener cleared.
                if (ClickListener != null) {
                    // read clickListener::setListener
                    clickListenerWrapper = (mClickListenerCache == null ? (mClickListenerCache = new LoginClickListener()) : mClickListenerCache).setListener(ClickListener);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five clickable views share one wrapper, so the callback tells them apart by the
            // View argument passed to onClick.
            this.tvForgetPassword.setOnClickListener(clickListenerWrapper);
            this.tvSignUp.setOnClickListener(clickListenerWrapper);
            this.tvMobile.setOnClickListener(clickListenerWrapper);
            this.tvBack.setOnClickListener(clickListenerWrapper);
            this.submitButton.setOnClickListener(clickListenerWrapper);
        }
        // Fonts depend on no variable and so are applied only on a full rebind, such as the first
        // pass after construction or a later invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            // Each font name is read from a string resource through the view's own Resources, so
            // it follows the view's configuration.
            FontUtils.setFont(this.tvForgetPassword, this.tvForgetPassword.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.passwordLayout, this.passwordLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.usernameLayout, this.usernameLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.mboundView10, this.mboundView10.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvSignUp, this.tvSignUp.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.passwordInput, this.passwordInput.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvMobile, this.tvMobile.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvBack, this.tvBack.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.submitButton, this.submitButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.usernameInput, this.usernameInput.getResources().getString(R.string.roboto_medium));
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id means no variable can be set generically; the listener must
        // be set through setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the zero local field count passed to the
        // base constructor.
        return false;
    }
}
