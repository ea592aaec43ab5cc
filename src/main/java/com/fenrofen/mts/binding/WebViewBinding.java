/*
 * Concrete binding for the web-view layout: mapBindings fills a 5-slot array that is cast into
 * WebViewBaseBinding's fields and a private root field. Two dirty bits mark a listener change and
 * a full rebind. executeBindings snapshots and clears them under a lock, then attaches one shared
 * wrapper listener to the container and the title. On a full rebind it also sets the title font.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class WebViewBinding extends WebViewBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The WebView and the progress bar are found by id in slots 3 and 4; slots 0 to 2 come from
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot indexes here must match the casts in the private constructor, where slot 3
        // becomes webView and slot 4 becomes progress.
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.progress, 4);
    }
    
    // views
    private final RelativeLayout mboundView0;
    // variables
    private WebViewClickListener mClickListenerCache;
    // bit 0: click listener changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    // Group of listeners
    public static class WebViewClickListener implements View.OnClickListener {
        private View.OnClickListener mListener;

        public WebViewClickListener setListener(View.OnClickListener listener) {
            this.mListener = listener;
            // Returns null for a null listener, so the views end up with no click listener at all.
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Only attached after a non-null setListener, so mListener is non-null here.
            this.mListener.onClick(arg0);
        }
    }


    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        // A size of 5 covers the highest slot read, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the widget types at each slot or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (AppCompatTextView) bindings[1]
            , (ProgressBar) bindings[4]
            , (WebView) bindings[3]
            );
        this.flContainer.setTag(null);
        this.tvTitle.setTag(null);
        // The root RelativeLayout in slot 0 is kept privately; it only has its binding tag
        // cleared.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit and schedules the first pass, which applies the title font
        // and the listener even if no setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because the listener check masks with 0x3, this single bit also redoes the
                // listener wiring.
                mDirtyFlags = 0x2L;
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
     * Writes the field first, then marks bit 0x1 under the lock, so the next pass reads the new
     * value.
     */
    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset share the setters' lock, so a setter that runs during a bind keeps
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener ClickListener = this.clickListener;
        WebViewClickListener clickListenerWrapper = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null listener leaves the wrapper null, and both views have their listeners
                // cleared.
                if (ClickListener != null) {
                    // read clickListener::setListener
                    clickListenerWrapper = (mClickListenerCache == null ? (mClickListenerCache = new WebViewClickListener()) : mClickListenerCache).setListener(ClickListener);
                }
        }
        // For example, flags 0x1 from a listener change alone pass this check, while 0x1 & 0x2 is
        // zero, so the font step below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            this.flContainer.setOnClickListener(clickListenerWrapper);
            this.tvTitle.setOnClickListener(clickListenerWrapper);
        }
        // The font uses no input and is applied only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            FontUtils.setFont(this.tvTitle, this.tvTitle.getResources().getString(R.string.roboto_medium));
        }
    }


    /**
     * No variable can be set by id; the listener must be set with setOnClickListener.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false because no observable fields are registered, consistent with the zero local
     * field count.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
