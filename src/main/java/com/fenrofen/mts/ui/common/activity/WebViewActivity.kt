/*
 * Shows one web page in a WebView under a title bar, taking the URL and title from the launching
 * Intent's "web_view" and "page_title" extras. onCreate binds the layout, configures and loads the
 * WebView behind a progress dialog, then arms a 60-second timeout. PageWebViewClient reports load
 * outcomes through the shared loadSucceeded and pageFinished flags and dismisses progressDialog.
 * The timeout reads those flags to decide whether to alert. tel: links go to the dialer instead of
 * loading, and confirming any error alert finishes the activity.
 */
package com.fenrofen.mts.ui.common.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractWebViewBinding
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils

/**
 * WebView class
 */
class WebViewActivity : BaseActivity(), View.OnClickListener {
    private var binding: AbstractWebViewBinding? = null
    private var url: String? = null
    private var pageTitle: String? = null
    /**
     * Set true by onPageFinished and false by main-frame or HTTP errors; together with
     * pageFinished it gates the timeout alert.
     */
    private var loadSucceeded = false
    /**
     * Set by every onPageFinished, even for error pages, so once any page finishes the timeout
     * stops alerting.
     */
    private var pageFinished = false
    /**
     * Uses the looper of the thread that builds the activity; onDestroy removes every pending
     * callback.
     */
    private val timeoutHandler = Handler()
    /**
     * Read by PageWebViewClient to dismiss the loading dialog, but only this class assigns it.
     */
    var progressDialog: android.support.v7.app.AlertDialog? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding and setOnClickListener binding and current view
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        binding?.clickListener = this
        setupWebView()
        // Armed even without a URL extra; then neither flag is ever set, so the alert appears
        // after 60 s.
        scheduleLoadTimeout()
    }

    /**
     * Every 60000 ms it checks both flags, and while neither is true it shows the network alert
     * and re-arms itself, so the alert can repeat each minute.
     */
    private fun scheduleLoadTimeout() {
        timeoutHandler.postDelayed({
            if (!loadSucceeded && !pageFinished) {
                showErrorDialog(getString(R.string.please_check_network))
                scheduleLoadTimeout()
            }
        }, 60000)
    }

    /**
     * Skipped once finishing; a null message falls back to the unexpected-error text.
     */
    fun showErrorDialog(errorMessage: String?) {
        if (!isFinishing) {
            AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), errorMessage ?: getString(R.string.unexpected_error),
                    getString(R.string.ok), object : AlertCallback {
                override fun onConfirm() {
                    finish()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.titleBarLayout?.removeAllViews()
        binding?.webView?.destroy()
        // Drops the pending timeout so it cannot run against the destroyed activity.
        timeoutHandler.removeCallbacksAndMessages(null)
        AppUtils.dismissDialog(progressDialog)
        // Destroyed without finishing, so loadSucceeded is set, keeping the pending timeout from
        // showing its error.
        if (!isFinishing) {
            loadSucceeded = true
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // With a null url the WebView stays unconfigured and unloaded, and no progress dialog is
        // shown.
        url = intent?.getStringExtra("web_view")
        pageTitle = intent?.getStringExtra("page_title")
        binding?.titleLabel?.text = pageTitle

        url?.let {
            binding?.webView?.webViewClient = PageWebViewClient(this)
            binding?.webView?.webChromeClient = WebChromeClient()
            binding?.webView?.settings?.javaScriptEnabled = true
            binding?.webView?.settings?.allowContentAccess = true
            binding?.webView?.settings?.allowFileAccess = true
            binding?.webView?.settings?.allowFileAccessFromFileURLs = false
            binding?.webView?.settings?.allowUniversalAccessFromFileURLs = false
            binding?.webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
            binding?.backIcon?.setOnClickListener(this)
            // Runs before loadUrl, so the first load already starts with empty cache and history
            // and uses LOAD_NO_CACHE.
            clearWebCache()

            // Load the requested url.
            binding?.webView?.loadUrl(url)
            // Dismissed by onPageFinished, either error callback, or onDestroy.
            showLoadingDialog()
        }
    }

    private fun showLoadingDialog() {
        progressDialog = AppUtils.showProgressDialog(this, resources.getString(R.string.loading))
    }

    /**
     * clearCache(true) also deletes disk files; caching is then switched off for later loads.
     */
    private fun clearWebCache() {
        binding?.webView?.clearCache(true)
        binding?.webView?.clearFormData()
        binding?.webView?.clearHistory()
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        binding?.webView?.settings?.setAppCacheEnabled(false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Only the iv_back view reacts; any other id matches no branch.
            R.id.iv_back -> onBackPressed()
        }
    }

    private class PageWebViewClient(private val activity: WebViewActivity) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Example: a request for tel:123 starts ACTION_DIAL with that URI and returns true, so the
         * WebView skips it; any other URL, or an SDK below 21, returns false and the WebView loads
         * it.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request?.url.toString().startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = request?.url
                    activity.startActivity(intent)
                    return true
                }
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Recorded before the finishing check, so it is set even while closing.
            activity.pageFinished = true
            super.onPageFinished(view, url)
            if (!activity.isFinishing) {
                AppUtils.dismissDialog(activity.progressDialog)
                activity.loadSucceeded = true
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Sub-resource failures are ignored; a null request still alerts, because only an
            // explicit false returns.
            if (request?.isForMainFrame == false) return
            // showErrorDialog checks isFinishing itself.
            activity.showErrorDialog(activity.getString(R.string.page_cannot_be_loaded))
            if (!activity.isFinishing) {
                AppUtils.dismissDialog(activity.progressDialog)
                activity.loadSucceeded = false
            }
        }

        /**
         * A failing response for any resource, not just the main frame, clears loadSucceeded and
         * dismisses the loader without an alert.
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (!activity.isFinishing) {
                AppUtils.dismissDialog(activity.progressDialog)
                activity.loadSucceeded = false
            }
        }
    }
}
