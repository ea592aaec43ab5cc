/*
 * Binds a search footer's click targets, icon visibility, input fonts and a recycler value to
 * three values held in SearchBinding. Setters store the value, mark a bit under the lock, notify
 * listeners and request a rebind. executeBindings() takes and clears the bits at once and updates
 * only the marked sections. A single SearchClickWrapper forwards clicks from four views to the
 * current listener.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.util.FontUtils;

/**
 * Search footer binding. The bits of mDirtyFlags are clickListener 0x1, sourceVisible 0x2 and
 * destinationVisible 0x4. Bit 0x8 is set by invalidateAll() to force a full pass.
 */
public class LocationFooterBinding extends SearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 9 of the ten-slot array are views found by id; the constructor passes them to the
     * parent as progressBar, searchBar and resultsBar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progress_place, 7);
        sViewsWithIds.put(R.id.loc, 8);
        sViewsWithIds.put(R.id.poweredBy, 9);
    }
    // views
    private final android.widget.LinearLayout footer;
    /**
     * Made on the first pass with a non-null listener and reused afterwards; each wrap repoints
     * it.
     */
    private SearchClickWrapper clickWrapper;

    public LocationFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is one past the highest slot, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Casts slots into SearchBinding's parameter order: 6 titleText, 1 searchIcon, 4 clearIcon, 8
     * searchBar, 3 backIcon, 9 resultsBar, 7 progressBar, 5 recyclerView, 2 searchInput.
     */
    private LocationFooterBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[7]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.support.v7.widget.AppCompatEditText) bindings[2]
            );
        // Clears tags for slots 0 to 6 only; the id-mapped slots 7 to 9 keep theirs.
        this.titleText.setTag(null);
        this.searchIcon.setTag(null);
        this.clearIcon.setTag(null);
        this.backIcon.setTag(null);
        // Slot 0, the root layout, kept here rather than in the parent.
        this.footer = (android.widget.LinearLayout) bindings[0];
        this.footer.setTag(null);
        this.recyclerView.setTag(null);
        this.searchInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the pending bits to 0x8 alone, then calls requestRebind(). Every mask in executeBindings() includes 0x8, so the
     * next pass rewrites listeners, visibility, fonts and the recycler value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports a pending pass while any bit is set, reading under the lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // Bits from repeated setter calls pile up until executeBindings() clears them, so one pass
        // covers them all.
        super.requestRebind();
    }

    @Override
    public void setSourceVisible(Boolean SourceVisible) {
        this.mSourceVisible = SourceVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setDestinationVisible(Boolean DestinationVisible) {
        this.mDestinationVisible = DestinationVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags together, so a setter running during the pass leaves its bit
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        SearchClickWrapper clickListenerWrapper = null;
        int sourceVisibleGoneVisible = 0;
        int sourceVisibleVisibleGone = 0;
        // Null until set; safeUnbox turns it into false, so a full pass before any setter shows
        // clearIcon and hides backIcon.
        java.lang.Boolean sourceVisible = mSourceVisible;
        // 5 when destinationVisible is true, 15 when it is false or null; handed to
        // FontUtils.bindRecyclerView.
        int destinationVisibleInt5Int15 = 0;
        java.lang.Boolean destinationVisible = mDestinationVisible;

        // if variable mClickListener
        if (((dirtyFlags & 0x9L) != 0) && (clickListener != null)) {
            if (clickWrapper == null) {
                clickWrapper = new SearchClickWrapper();
            }
            // Non-null here, so wrap returns the wrapper.
            clickListenerWrapper = clickWrapper.wrap(clickListener);
        }
        // if variable mSourceVisible
        if ((dirtyFlags & 0xaL) != 0) {
            // read ViewDataBinding.safeUnbox(sourceVisible)
            boolean isSourceVisible = ViewDataBinding.safeUnbox(sourceVisible);
            if((dirtyFlags & 0xaL) != 0) {
                if(isSourceVisible) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read isSourceVisible ? View.GONE : View.VISIBLE
            sourceVisibleGoneVisible = isSourceVisible ? View.GONE : View.VISIBLE;
            // read isSourceVisible ? View.VISIBLE : View.GONE
            sourceVisibleVisibleGone = isSourceVisible ? View.VISIBLE : View.GONE;
        }
        // if variable mDestinationVisible
        if ((dirtyFlags & 0xcL) != 0) {
            // read ViewDataBinding.safeUnbox(destinationVisible)
            boolean isDestinationVisible = ViewDataBinding.safeUnbox(destinationVisible);
            if((dirtyFlags & 0xcL) != 0) {
                if(isDestinationVisible) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read isDestinationVisible ? 5 : 15
            destinationVisibleInt5Int15 = isDestinationVisible ? 5 : 15;
        }
        // Only the full-refresh bit triggers this, so fonts are set after invalidateAll() and
        // never on a variable change alone.
        if ((dirtyFlags & 0x8L) != 0) {
            FontUtils.setFont(this.titleText, this.titleText.getResources().getString(R.string.roboto_medium));
            FontUtils.setFont(this.searchInput, this.searchInput.getResources().getString(R.string.roboto_regular));
        }
        // A null listener clears the click handlers on all four views.
        if ((dirtyFlags & 0x9L) != 0) {
            this.searchIcon.setOnClickListener(clickListenerWrapper);
            this.clearIcon.setOnClickListener(clickListenerWrapper);
            this.backIcon.setOnClickListener(clickListenerWrapper);
            this.searchInput.setOnClickListener(clickListenerWrapper);
        }
        // clearIcon and backIcon always get opposite visibility.
        if ((dirtyFlags & 0xaL) != 0) {
            this.clearIcon.setVisibility(sourceVisibleGoneVisible);
            this.backIcon.setVisibility(sourceVisibleVisibleGone);
        }
        // Example: setDestinationVisible(false) marks 0x4, so this runs with 15.
        if ((dirtyFlags & 0xcL) != 0) {
            FontUtils.bindRecyclerView(this.recyclerView, destinationVisibleInt5Int15);
        }
    }
    // Listener Stub Implementations

    public static class SearchClickWrapper implements View.OnClickListener{
        /**
         * Forwards clicks to the listener from the latest wrap call. executeBindings() only wraps non-null
         * listeners, because onClick does not check value for null.
         */
        private View.OnClickListener value;
        /**
         * Keeps the argument even when null but returns null then, so only a non-null listener
         * gets this wrapper attached.
         */
        public SearchClickWrapper wrap(View.OnClickListener valueParam) {
            this.value = valueParam;
            return (valueParam == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts no variable id; values go through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields, matching localFieldCount 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
