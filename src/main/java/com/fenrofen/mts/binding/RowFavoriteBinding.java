/*
 * Binds one Favorite and a click listener to a card row with a title line, a description line and
 * an image that is handed to the superclass. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits and updates
 * only the views whose inputs changed. Bit 0x1 marks a new favorite, 0x2 a new listener and 0x4 a
 * full refresh, which also applies the title font. When the alias is empty, the description moves
 * up into the title line.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.fenrofen.mts.R;
import com.fenrofen.mts.data.db.model.Favorite;
import com.fenrofen.mts.util.FontUtils;

public class RowFavoriteBinding extends FavoriteItemBase {
    /**
     * Reused click wrapper, created on the first pass that has a non-null listener and then
     * repointed at each later listener.
     */
    private OnClickListenerImpl cl;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ivStart id to slot 3 so mapBindings finds that view by id; slots 0 to 2 are not in
     * this map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivStart, 3);
    }

    /**
     * Starts with every bit set, so a bind is pending even before the constructor's invalidateAll
     * narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    private final AppCompatTextView aliasText;
    private final AppCompatTextView descriptionText;

    public RowFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        // The four slots hold the card (0), the two text views (1 and 2) and the image (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowFavoriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CardView) bindings[0], (AppCompatImageView) bindings[3]
        );

        this.cardView.setTag(null);

        this.aliasText = (AppCompatTextView) bindings[1];
        this.aliasText.setTag(null);

        this.descriptionText = (AppCompatTextView) bindings[2];
        this.descriptionText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x4 lies inside both masks, 0x5 and 0x6, so the next pass
            // takes every branch.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits under the lock, so a setter that runs during this pass
            // marks the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Favorite favorite = this.favorite;
        OnClickListenerImpl clickListenerImpl = null;
        View.OnClickListener clickListener = this.clickListener;
        java.lang.String favoriteAlias = null;
        java.lang.String favoriteDescription = null;
        java.lang.String titleText = null;
        boolean aliasEmpty = false;
        int descriptionVisibility = 0;

        // Mask 0x5 covers a new favorite or a full refresh. A null favorite leaves alias and
        // description null, and a null alias counts as empty.
        if ((dirtyFlags & 0x5L) != 0) {
            if (favorite != null) {
                // read favorite.alias
                favoriteAlias = favorite.getAlias();
                // read favorite.description
                favoriteDescription = favorite.getDescription();
            }

            // read (favorite.alias) empty
            aliasEmpty = TextUtils.isEmpty(favoriteAlias);
            if ((dirtyFlags & 0x5L) != 0) {
                if (aliasEmpty) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // without an alias the description becomes the title, so its own line is hidden
            descriptionVisibility = (aliasEmpty) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE);
        }

        // Mask 0x6 covers a new listener or a full refresh; with a null listener clickListenerImpl
        // stays null and the card's listener is cleared below.
        if ((dirtyFlags & 0x6L) != 0) {
            if (clickListener != null) {
                // read clickListener::onClick
                if (cl == null) {
                    cl = new OnClickListenerImpl();
                }
                clickListenerImpl = cl.setValue(clickListener);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Example: alias "Home" with description "Main St" gives title "Home" and a visible
            // description; alias "" gives title "Main St" and an INVISIBLE description line that
            // still keeps its space.
            titleText = aliasEmpty ? favoriteDescription : favoriteAlias;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.cardView.setOnClickListener(clickListenerImpl);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.aliasText, titleText);
            TextViewBindingAdapter.setText(this.descriptionText, favoriteDescription);
            this.descriptionText.setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full refresh, not on each favorite change.
            FontUtils.setFont(this.aliasText, this.aliasText.getResources().getString(R.string.roboto_medium));
        }
    }

    /**
     * Forwards clicks to the stored listener, so one wrapper instance can stay installed while the
     * listener behind it changes.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            // Returns null for a null listener, so the caller installs no wrapper at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onClick(view);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable by id and reports that by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
