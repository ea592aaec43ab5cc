/*
 * Base binding for a route card layout. It exposes seven views as public final fields:
 * flDownloading, pdfImage, pdfView, routeDataLayout, the routeId and routeName text views, and a
 * divider. It holds no variables and declares no setters, so subclasses only map views and bind
 * fixed values.
 */
package com.fenrofen.mts.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RouteCardBase extends ViewDataBinding {


    public final android.widget.FrameLayout flDownloading;
    public final android.support.v7.widget.AppCompatImageView pdfImage;
    public final android.widget.RelativeLayout pdfView;
    public final android.widget.LinearLayout routeDataLayout;
    public final android.support.v7.widget.AppCompatTextView routeId;
    public final android.support.v7.widget.AppCompatTextView routeName;
    public final android.view.View dividerView;



    protected RouteCardBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout flDownloading
        , android.support.v7.widget.AppCompatImageView pdfImage
        , android.widget.RelativeLayout pdfView
        , android.widget.LinearLayout routeDataLayout
        , android.support.v7.widget.AppCompatTextView routeId
        , android.support.v7.widget.AppCompatTextView routeName
        , android.view.View dividerView
        ) {
        // These fields are final and set only here, so each view must be resolved from the layout
        // before this constructor is called.
        super(bindingComponent, root, localFieldCount);
        this.flDownloading = flDownloading;
        this.pdfImage = pdfImage;
        this.pdfView = pdfView;
        this.routeDataLayout = routeDataLayout;
        this.routeId = routeId;
        this.routeName = routeName;
        this.dividerView = dividerView;
    }
}
