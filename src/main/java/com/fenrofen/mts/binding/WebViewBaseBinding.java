/*
 * Declares an abstract binding for a web-content screen: final references to a container, title,
 * progress bar and WebView, plus one click listener that only the abstract setter writes. The
 * views are resolved by the subclass and handed in, in order.
 */
package com.fenrofen.mts.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class WebViewBaseBinding extends ViewDataBinding {
    protected View.OnClickListener clickListener;
    public final FrameLayout flContainer;
    public final AppCompatTextView tvTitle;
    public final ProgressBar progress;
    public final WebView webView;

    protected WebViewBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout flContainer
        , AppCompatTextView tvTitle
        , ProgressBar progress
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.tvTitle = tvTitle;
        this.progress = progress;
        this.webView = webView;
    }
    /**
     * Implementations are expected to store the listener in clickListener and attach it to views
     * in their bind pass.
     */
    public abstract void setOnClickListener(View.OnClickListener clickListener);

}
