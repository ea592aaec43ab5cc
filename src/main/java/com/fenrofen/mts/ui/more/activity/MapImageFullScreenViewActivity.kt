/*
 * Shows the image from the image_url extra in a zoomable WebView and lets the user download it.
 * The download button requests storage permissions with request code 116. The result comes back as
 * an OnPermissionCheckResult event on the event bus, and onPermissionResult starts FileDownloader
 * only for that code with a granted status. The activity registers on the bus in onCreate and
 * unregisters in onDestroy, so events stop once it is gone. Both page loading in
 * LoadingWebViewClient and the downloader's onResult callback toggle the progress view.
 */
package com.fenrofen.mts.ui.more.activity

import android.Manifest
import android.annotation.SuppressLint
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.WebViewBaseBinding
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.FileDownloader
import com.fenrofen.mts.ui.common.dialog.ResultCallback
import com.fenrofen.mts.ui.events.OnPermissionCheckResult

/**
 * Display image in full screen
 */
class MapImageFullScreenViewActivity : BaseActivity(), View.OnClickListener, ResultCallback {

    private var binding: WebViewBaseBinding? = null
    private var url: String? = null
    private var imageDownloader: FileDownloader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map_image_full_screen)
        binding?.setOnClickListener(this)

        // permissionHelper is replaced only when ensurePermissionHelper returns a non-null helper.
        ensurePermissionHelper()?.let {
            permissionHelper = it
        }
        eventBus.register(this)

        // This activity serves as both the context and the result callback, so download progress
        // reaches onResult.
        imageDownloader = FileDownloader(this, this)
        url = intent?.getStringExtra("image_url")
        setupWebView()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding?.webView?.webViewClient = LoadingWebViewClient()
        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.loadUrl(url)

        binding?.webView?.settings?.setSupportZoom(true)
        binding?.webView?.settings?.builtInZoomControls = true
        binding?.webView?.settings?.displayZoomControls = false
        binding?.webView?.settings?.loadWithOverviewMode = true
        binding?.webView?.settings?.useWideViewPort = true
    }

    /**
     * Shows the progress view when success is true and hides it otherwise; routeId is not used.
     */
    override fun onResult(success: Boolean, routeId: String) {
        if(success) {
            binding?.progress?.visibility = View.VISIBLE
        } else {
            binding?.progress?.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> {
                onBackPressed()
            }
            R.id.downloadBtn -> {
                // Code 116 must match the caller check in onPermissionResult.
                permissionHelper?.permissionCheck(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), 116);
            }
        }
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Events from other requests or with denied permissions are ignored, and a null url means
        // nothing is downloaded.
        if (event.caller == 116
                && event.permissionStatus) {
            url?.let {
                imageDownloader?.download(it, "image", "png")
            }
        }
    }

    private inner class LoadingWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding?.progress?.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Whatever link was requested, the view reloads the activity's url field, or does nothing
         * if that field is not http(s). Returning true stops the WebView from loading the request
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Only the activity's own http(s) image URL is ever loaded
            if(url?.startsWith("http:") != true && url?.startsWith("https:") != true) {
                return true
            }
            binding?.webView?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            binding?.progress?.visibility = View.GONE
            super.onPageFinished(view, url)
        }
    }
}
