/*
 * Binds a small layout: a CoordinatorLayout, a FrameLayout and two text views. On a full refresh
 * it gives both text views the medium font, and it forwards clicks on the frame to a listener set
 * through setOnClickListener. Setters and invalidateAll record pending work as bits in dirtyFlags
 * and request a rebind. executeBindings then takes and clears the bits under the lock and applies
 * only the parts they name. Bit 1 marks a listener change, and bit 2 a full refresh that covers
 * both the fonts and the listener.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

public class CoordinatorTextBinding extends CoordinatorBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final AppCompatTextView mboundView1;
    private final AppCompatTextView mboundView2;
    private DelegatingClickListener callback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 2 before any
     * binding pass runs.
     */
    private long dirtyFlags = -1L;

    public CoordinatorTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the inflated views into a four-slot array, which the private
        // constructor then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private CoordinatorTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CoordinatorLayout)bindings[0], (FrameLayout)bindings[1]);
        // Clears the tags that mapBindings used to find these views, so they carry no binding
        // markers afterward.
        this.rootLayout.setTag((Object)null);
        this.contentFrame.setTag((Object)null);
        this.mboundView1 = (AppCompatTextView)bindings[2];
        this.mboundView1.setTag((Object)null);
        this.mboundView2 = (AppCompatTextView)bindings[3];
        this.mboundView2.setTag((Object)null);
        // setRootTag links this binding to its root view, and invalidateAll then schedules the
        // first full pass.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing loses nothing, because the listener mask 3 in
            // executeBindings includes bit 2.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // The listener is stored before bit 1 is set, so the next pass reads the new value.
        this.clickListener = clickListener;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // Reports property id 5, the same id every click-handler setter in these bindings uses,
        // then schedules a pass.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized(this) {
            // Takes a snapshot and clears it under the lock, so a setter call that races with this
            // pass sets fresh bits and triggers another pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        OnClickListener listener = this.clickListener;
        DelegatingClickListener delegate = null;
        // Example: after setOnClickListener alone, flags is 1, so 3 & 1 is nonzero and the frame
        // listener is rebound while the fonts are skipped. After invalidateAll, flags is 2 and
        // both parts run.
        long listenerFlags = 3L & flags;
        if(listenerFlags != 0L && listener != null) {
            // One wrapper is created lazily and reused. Only the listener it forwards to changes
            // between passes.
            if(this.callback == null) {
                this.callback = new DelegatingClickListener();
            }

            delegate = this.callback.withListener(listener);
        }

        // This runs even when the listener is null, so the frame's click listener is then set to
        // null.
        if(listenerFlags != 0L) {
            this.contentFrame.setOnClickListener(delegate);
        }

        if((flags & 2L) != 0L) {
            String firstFont = this.mboundView1.getResources().getString(R.string.roboto_medium);
            FontUtils.setFont(this.mboundView1, firstFont);
            String secondFont = this.mboundView2.getResources().getString(R.string.roboto_medium);
            FontUtils.setFont(this.mboundView2, secondFont);
        }

    }

    static {
        includes = null;
        viewIds = null;
    }

    /**
     * withListener returns null for a null listener, so the view gets no wrapper around nothing.
     * onClick hands the clicked view unchanged to the stored listener.
     */
    public static class DelegatingClickListener implements OnClickListener {
        private OnClickListener listener;

        public CoordinatorTextBinding.DelegatingClickListener withListener(OnClickListener listener) {
            this.listener = listener;
            return listener == null?null:this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    /**
     * No variable id is accepted through the generic path, so callers must call setOnClickListener
     * directly.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
