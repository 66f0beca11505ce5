/*
 * onCreate sets up the toolbar and closes at once when no URL came with the intent. It then wires
 * the web view: pull to refresh reloads, the chrome client feeds the progress bar, and the view
 * client shows the bar from page start to page finish. The web view's history is saved into and
 * restored from the activity's state, back walks that history first, and onDestroy releases the
 * web view.
 */
package com.selrivex.datafly.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selrivex.datafly.databinding.WebviewActivityBinding
import com.selrivex.datafly.ui.base.activity.BaseViewBindingActivity

/**
 * Shows the web page named by the intent (the help page) with the toolbar of its layout.
 * Pull to refresh reloads the page; back goes back in the page history before it closes.
 */
class WebViewActivity : BaseViewBindingActivity<WebviewActivityBinding>() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing title extra leaves the toolbar without a title.
        supportActionBar?.title = intent.getStringExtra(TITLE_KEY)
        // The up arrow closes the activity instead of going back in the page history.
        binding.toolbar.setNavigationOnClickListener { finish() }

        val url = intent.getStringExtra(URL_KEY)
        if (url == null) {
            // Nothing else is set up, since there is no page to show.
            finish()
            return
        }

        binding.swipeRefresh.setOnRefreshListener { binding.webview.reload() }

        with(binding.webview) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Values run from 0 to 100.
                    binding.progressBar.progress = newProgress
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    binding.progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    binding.progressBar.visibility = View.GONE
                    // Also ends a pull to refresh, which started the reload.
                    binding.swipeRefresh.isRefreshing = false
                }
            }
            // A recreated activity shows the page (and history) it had.
            if (savedInstanceState == null || restoreState(savedInstanceState) == null) {
                // restoreState gives null when the bundle holds no web view state, so the URL is
                // loaded in that case as well.
                loadUrl(url)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written into the same bundle that onCreate reads back through restoreState.
        binding.webview.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * destroy frees the web view's resources along with the activity.
     */
    override fun onDestroy() {
        // The binding is unset when onCreate stopped before inflating.
        if (::binding.isInitialized) binding.webview.destroy()
        super.onDestroy()
    }

    companion object {
        private const val URL_KEY = "url_key"
        private const val TITLE_KEY = "title_key"

        /**
         * The title may be left out; the URL is required, and a missing one closes the activity.
         */
        fun newIntent(context: Context, url: String, title: String? = null): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(URL_KEY, url)
                putExtra(TITLE_KEY, title)
            }
        }
    }
}
