/*
 * Concrete binding for the WebView screen. setClickListener stores the listener in the base field,
 * sets bit 0 and queues a rebind. executeBindings then takes and clears the bits and attaches the
 * listener to the back icon through a reused wrapper when bit 0 or the full-rebind bit 1 is set.
 * It sets the title font only on a full rebind.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class WebViewBinding2 extends AbstractWebViewBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 3 and 4 are located by id; slots 0 to 2 come from the layout's binding tags.
        viewsWithIds.put(R.id.rl_title_bar, 3);
        viewsWithIds.put(R.id.webview, 4);
    }

    private long dirtyFlags = -1L;
    private WebViewClickWrapper clickWrapper;

    public WebViewBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private WebViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes titleBarLayout, and the id-found slot 3 becomes toolbarLayout.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (RelativeLayout) bindings[0], (RelativeLayout) bindings[3], (AppCompatTextView) bindings[2], (WebView) bindings[4]);
        this.backIcon.setTag(null);
        this.titleBarLayout.setTag(null);
        this.titleLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with bit 1, which the masks 3 and 2 below both include.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Read and clear under the lock, so a listener set mid-pass is picked up by the next
            // pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener listener = this.clickListener;
        WebViewClickWrapper clickListener = null;
        // Example: flags 1 from setClickListener gives 1 & 3 = 1 here but 1 & 2 = 0 below, so only
        // the listener step runs.
        if ((flags & 3L) != 0L && listener != null) {
            WebViewClickWrapper wrapper = this.clickWrapper;
            if (wrapper == null) {
                wrapper = new WebViewClickWrapper();
                this.clickWrapper = wrapper;
            }

            clickListener = wrapper.setListener(listener);
        }

        // A null stored listener reaches the back icon as null and removes its click handling.
        if ((flags & 3L) != 0L) {
            this.backIcon.setOnClickListener(clickListener);
        }

        if ((flags & 2L) != 0L) {
            FontUtils.setFont(this.titleLabel, this.titleLabel.getResources().getString(R.string.roboto_medium));
        }
    }

    public static class WebViewClickWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        public WebViewClickWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
