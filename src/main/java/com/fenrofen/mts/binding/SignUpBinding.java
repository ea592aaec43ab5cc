/*
 * Concrete FormBinding for a sign-up layout. It maps the inflated layout to 34 view slots, passes
 * them up, and drives two things from its binding pass: the click listener on three views and the
 * fonts of the form's texts. Its only input is the click listener. setClickListener sets dirty bit
 * 0x1 and invalidateAll sets the full-rebind bit 0x2. executeBindings takes and clears both under
 * the lock, attaches the listener through one reused SignUpClickForwarder, and sets fonts only on
 * a full rebind.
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

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class SignUpBinding extends FormBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each listed id to a slot, 20 to 33, in the array mapBindings fills. The constructor
        // reads the same numbers, so both places must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llToolBar, 20);
        sViewsWithIds.put(R.id.rrfname, 21);
        sViewsWithIds.put(R.id.fnameicn, 22);
        sViewsWithIds.put(R.id.rrlname, 23);
        sViewsWithIds.put(R.id.lnameicn, 24);
        sViewsWithIds.put(R.id.rrphone, 25);
        sViewsWithIds.put(R.id.phoneicn, 26);
        sViewsWithIds.put(R.id.rremail, 27);
        sViewsWithIds.put(R.id.emailicn, 28);
        sViewsWithIds.put(R.id.rrlpass, 29);
        sViewsWithIds.put(R.id.passicn, 30);
        sViewsWithIds.put(R.id.rrconpass, 31);
        sViewsWithIds.put(R.id.confpasicn, 32);
        sViewsWithIds.put(R.id.llBottom, 33);
    }
    // views
    private final RelativeLayout mboundView0;
    /**
     * The root RelativeLayout at slot 0 and the text at slot 18 have no public field. The root
     * only has its tag cleared; slot 18 only gets a font.
     */
    private final AppCompatTextView mboundView18;
    /**
     * Created on the first non-null listener and reused by later rebinds.
     */
    private SignUpClickForwarder mClickListenerAndroidViewViewOnClickListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2, so
     * hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1;

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for 34 slots, 0 to 33; the highest, slot 33, becomes bottomContainer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FormBinding's parameter order, not slot order: for example, slot 17
        // becomes submitButton, slot 32 confirmPasswordIcon and slot 15 firstNameField.
        // localFieldCount is 0 because no observable fields are tracked.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[17]
            , (AppCompatImageView) bindings[32]
            , (TextInputEditText) bindings[15]
            , (TextInputEditText) bindings[11]
            , (AppCompatImageView) bindings[28]
            , (TextInputEditText) bindings[5]
            , (AppCompatImageView) bindings[22]
            , (TextInputEditText) bindings[7]
            , (LinearLayout) bindings[33]
            , (RelativeLayout) bindings[20]
            , (AppCompatImageView) bindings[24]
            , (AppCompatTextView) bindings[19]
            , (AppCompatImageView) bindings[30]
            , (TextInputEditText) bindings[13]
            , (TextInputEditText) bindings[9]
            , (AppCompatImageView) bindings[26]
            , (RelativeLayout) bindings[31]
            , (RelativeLayout) bindings[27]
            , (RelativeLayout) bindings[21]
            , (RelativeLayout) bindings[23]
            , (RelativeLayout) bindings[29]
            , (RelativeLayout) bindings[25]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[16]
            , (TextInputLayout) bindings[14]
            , (TextInputLayout) bindings[10]
            , (TextInputLayout) bindings[4]
            , (TextInputLayout) bindings[6]
            , (TextInputLayout) bindings[12]
            , (TextInputLayout) bindings[8]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
        );
        // Clears the tags on the views from slots 0 to 19; views from the sViewsWithIds slots keep
        // theirs.
        this.submitButton.setTag(null);
        this.firstNameField.setTag(null);
        this.lastNameField.setTag(null);
        this.phoneField.setTag(null);
        this.emailField.setTag(null);
        this.loginLinkText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView18 = (AppCompatTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.passwordField.setTag(null);
        this.confirmPasswordField.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.termsText.setTag(null);
        this.firstNameLayout.setTag(null);
        this.lastNameLayout.setTag(null);
        this.phoneLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.passwordLayout.setTag(null);
        this.confirmPasswordLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Registers the binding on the root; invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is part of both masks tested in executeBindings, so it triggers both the
                // listener work and the font work. Assigning it instead of OR-ing loses nothing,
                // because mask 0x3 covers bit 0x1 as well.
                mDirtyFlags = 0x2L;
        }
        // Schedules the pass rather than running it here, so repeated calls collapse into one
        // pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Stored before the bit is set, so the pass that sees bit 0x1 reads this listener.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the property id passed, then schedules the pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setClickListener call during this pass sets bit
            // 0x1 again, so the next pass handles it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        android.view.View.OnClickListener androidViewViewOnClickListener = null;

        // Mask 0x3 means bit 0x1 (listener changed) or bit 0x2 (full rebind).
        if ((dirtyFlags & 0x3L) != 0) {

                // A null listener leaves the local null, so the three views below lose their click
                // listener.
                if(clickListener != null) {
                    // reuse one forwarder and point it at the current listener
                    if(mClickListenerAndroidViewViewOnClickListener == null) {
                        mClickListenerAndroidViewViewOnClickListener = new SignUpClickForwarder();
                    }
                    // For a non-null listener setDelegate returns the forwarder itself, which all
                    // three views then share.
                    androidViewViewOnClickListener = mClickListenerAndroidViewViewOnClickListener.setDelegate(clickListener);
                }
        }
        // Uses the same mask as the block above, so the listener is applied exactly when it was
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {

            // The submit, login link and forgot-password views share one listener. It receives the
            // clicked view and must tell them apart by it.
            this.submitButton.setOnClickListener(androidViewViewOnClickListener);
            this.loginLinkText.setOnClickListener(androidViewViewOnClickListener);
            this.forgotPasswordText.setOnClickListener(androidViewViewOnClickListener);
        }
        // Fonts depend on no input, so only the full-rebind bit sets them: once after construction
        // and again after each invalidateAll, not when the listener changes.
        if ((dirtyFlags & 0x2L) != 0) {

            FontUtils.setFont(this.submitButton, this.submitButton.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.firstNameField, this.firstNameField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.lastNameField, this.lastNameField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.phoneField, this.phoneField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.emailField, this.emailField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.loginLinkText, this.loginLinkText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.mboundView18, this.mboundView18.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.passwordField, this.passwordField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.confirmPasswordField, this.confirmPasswordField.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.forgotPasswordText, this.forgotPasswordText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.termsText, this.termsText.getResources().getString(R.string.roboto_medium));
            // The six TextInputLayouts get the regular face, titleText gets bold, and every other
            // text here gets medium.
            FontUtils.setFont(this.firstNameLayout, this.firstNameLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.lastNameLayout, this.lastNameLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.phoneLayout, this.phoneLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.emailLayout, this.emailLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.passwordLayout, this.passwordLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.confirmPasswordLayout, this.confirmPasswordLayout.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.subtitleText, this.subtitleText.getResources().getString(R.string.roboto_medium));
        }
    }
    // Listener Stub Implementations
    public static class SignUpClickForwarder implements android.view.View.OnClickListener{
        /**
         * Replaced on each rebind that carries a non-null listener.
         */
        private View.OnClickListener delegate;

        public SignUpClickForwarder setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // A null delegate gives a null result, so callers attach no listener rather than a
            // forwarder with nothing to call.
            return delegate == null ? null : this ;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged.
            this.delegate.onClick(arg0); 
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as not handled; the listener is set through setClickListener
        // instead.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so there is nothing to react
        // to.
        return false;
    }
}
