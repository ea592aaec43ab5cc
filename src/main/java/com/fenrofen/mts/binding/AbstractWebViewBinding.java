/*
 * Holds the views of a screen that shows a WebView under a title bar, plus one click listener that
 * a subclass sets and later binds to the views. Subclasses supply the views already found in the
 * layout, and the getter exposes whichever listener was stored last.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public abstract class AbstractWebViewBinding extends ViewDataBinding {
    public final AppCompatImageView backIcon;
    public final RelativeLayout titleBarLayout;
    public final RelativeLayout toolbarLayout;
    public final AppCompatTextView titleLabel;
    public final WebView webView;
    protected View.OnClickListener clickListener;

    protected AbstractWebViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatImageView backIcon, RelativeLayout titleBarLayout, RelativeLayout toolbarLayout, AppCompatTextView titleLabel
            , WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.titleBarLayout = titleBarLayout;
        this.toolbarLayout = toolbarLayout;
        this.titleLabel = titleLabel;
        this.webView = webView;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);

    /**
     * Returns the field as last assigned by setClickListener, even before the rebind that applies
     * it to the views has run.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
