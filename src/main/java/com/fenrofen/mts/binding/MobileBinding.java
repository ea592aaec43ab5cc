/*
 * Concrete binding for the phone-entry layout: mapBindings fills a 10-slot array, and the
 * constructor casts those slots into MobileBaseBinding's view fields. Three dirty bits track a
 * hasError change, a listener change and a full rebind; the setters set their own bit, and
 * invalidateAll sets the full bit. executeBindings takes and clears the bits under a lock, then
 * works per combination. hasError (null read as false) picks the next button's background color
 * and its enabled state, the listener is wrapped and attached to two views, and fonts are applied
 * only on a full rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class MobileBinding extends MobileBaseBinding  {

    /**
     * No included sub-layouts, so mapBindings gets no include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 6 to 9 are resolved by view id; slots 0 to 5 come from binding tags, and each
        // index must match the cast used in the private constructor.
        sViewsWithIds.put(R.id.llToolBar, 6);
        sViewsWithIds.put(R.id.rrmobile, 7);
        sViewsWithIds.put(R.id.mobileicn, 8);
        sViewsWithIds.put(R.id.llphone, 9);
    }
    
    // views
    private final RelativeLayout mboundView0;
    // variables
    private MobileClickListener mClickListenerCache;
    // bit 0: hasError changed, bit 1: click listener changed, bit 2: full rebind
    private long mDirtyFlags = -1L;

    // Group of listeners
    public static class MobileClickListener implements View.OnClickListener {
        /**
         * Reused across binds; each setListener call replaces the forwarding target.
         */
        private View.OnClickListener mListener;

        /**
         * A null listener yields a null result, so views are left without a listener rather than
         * with a wrapper holding null.
         */
        public MobileClickListener setListener(View.OnClickListener listener) {
            this.mListener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Only reached through a wrapper that setListener returned, so mListener is non-null
            // here.
            this.mListener.onClick(arg0);
        }
    }


    /**
     * The array size 10 must exceed the highest slot read, 9.
     */
    public MobileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Casts must match the actual widget types at each slot or construction throws
     * ClassCastException.
     */
    private MobileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (RelativeLayout) bindings[6]
            , (TextInputLayout) bindings[9]
            , (AppCompatImageView) bindings[8]
            , (TextInputEditText) bindings[3]
            , (AppCompatButton) bindings[5]
            , (RelativeLayout) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            );
        // Clearing binding tags on the tagged views after mapBindings leaves only the root tag as
        // this binding's marker.
        this.ivIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.etInput.setTag(null);
        this.btnNext.setTag(null);
        this.tvLabel.setTag(null);
        this.tvHint.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit set, so the first pass applies fonts, the listener
        // and the hasError-driven button state with default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because the masks 0x5 and 0x6 in executeBindings
                // both include 0x4, so a full rebind redoes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Storing the value before setting bit 0x1 guarantees the next executeBindings reads the new
     * flag.
     */
    @Override
    public void setHasError(Boolean HasError) {
        this.hasError = HasError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told the property changed; the views update only when the
        // scheduled pass runs.
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the setters' lock, so a concurrent setter's bit is
        // kept for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies are read once, so the whole pass works from one consistent value per input.
        Boolean HasError = this.hasError;
        int baseColorInt = 0;
        View.OnClickListener ClickListener = this.clickListener;
        boolean safeUnboxHasError = false;
        MobileClickListener clickListenerWrapper = null;

        // Runs when hasError changed (0x1) or on a full rebind (0x4); for example setHasError
        // alone gives flags 0x1, which passes this check but not the 0x6 listener check.
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag behaves like false.
            safeUnboxHasError = ViewDataBinding.safeUnbox(HasError);


            if((dirtyFlags & 0x5L) != 0) {
                if(safeUnboxHasError) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(hasError) ? @color/color_e72b22 : @color/color_e5eaf0
                baseColorInt = safeUnboxHasError ? getColorFromResource(this.btnNext, R.color.color_e72b22) : getColorFromResource(this.btnNext, R.color.color_e5eaf0);
        }
        // Covers a listener change (0x2) or a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // A null listener leaves the wrapper null, which clears the listener on both views
                // below.
                if (ClickListener != null) {
                    // read clickListener::setListener
                    clickListenerWrapper = (mClickListenerCache == null ? (mClickListenerCache = new MobileClickListener()) : mClickListenerCache).setListener(ClickListener);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivIcon.setOnClickListener(clickListenerWrapper);
            this.btnNext.setOnClickListener(clickListenerWrapper);
        }
        // Fonts depend on no input, so only a full rebind reapplies them.
        if ((dirtyFlags & 0x4L) != 0) {

            FontUtils.setFont(this.etInput, this.etInput.getResources().getString(R.string.roboto_bold));
            FontUtils.setFont(this.btnNext, this.btnNext.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.tvLabel, this.tvLabel.getResources().getString(R.string.roboto_regular));
            FontUtils.setFont(this.tvHint, this.tvHint.getResources().getString(R.string.roboto_medium));
        }
        // The same 0x5 mask as above, so the background and enabled state are written only in
        // passes that computed baseColorInt and the unboxed flag.
        if ((dirtyFlags & 0x5L) != 0) {

            // The resolved color int is wrapped as a drawable and set as the button background.
            ViewBindingAdapter.setBackground(this.btnNext, Converters.convertColorToDrawable(baseColorInt));
            // The enabled state is taken directly from the unboxed flag, so a null hasError leaves
            // the button disabled.
            this.btnNext.setEnabled(safeUnboxHasError);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; inputs must go through setHasError and setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, consistent with the zero local field count.
        return false;
    }
}
