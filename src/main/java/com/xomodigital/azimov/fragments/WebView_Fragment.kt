/*
 * A screen that shows a web page: the page, a loading message and an error state with a retry
 * button, one at a time. By default it loads the Nav's target URL once its view exists; subclasses
 * change what initialLoad and reload (the retry button) do and which state shows. A page's URL
 * gets its auth placeholders filled by the product's URL auth replacer before it loads.
 */
package com.xomodigital.azimov.fragments

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pritelor.core.model.Product
import com.xomodigital.azimov.pojo.Nav

@Suppress("ClassName")
open class WebView_Fragment : AzimovFragmentImpl() {

    /** The Nav this screen was opened with; a screen opened without one has an empty Nav. */
    override val nav: Nav by lazy { Nav.fromBundle(arguments) ?: Nav("") }

    lateinit var webView: WebView
        private set
    private lateinit var loadingView: TextView
    private lateinit var errorView: LinearLayout
    private lateinit var errorImage: ImageView
    private lateinit var errorTitle: TextView
    private lateinit var errorSubtitle: TextView
    private lateinit var retryButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val context = inflater.context
        webView = WebView(context).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }
        loadingView = TextView(context).apply { gravity = Gravity.CENTER }
        errorImage = ImageView(context)
        errorTitle = TextView(context).apply { gravity = Gravity.CENTER; textSize = 18f }
        errorSubtitle = TextView(context).apply { gravity = Gravity.CENTER }
        retryButton = Button(context).apply { setOnClickListener { reload() } }
        errorView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            listOf(errorImage, errorTitle, errorSubtitle, retryButton).forEach { addView(it) }
        }
        return FrameLayout(context).apply {
            listOf(webView, loadingView, errorView).forEach {
                addView(it, FrameLayout.LayoutParams(MATCH, MATCH))
            }
            showOnly(webView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialLoad()
    }

    /** The first load once the view exists: the Nav's page. */
    open fun initialLoad() = reload()

    /** Loads the page again; the error state's retry button calls it. */
    open fun reload() = showPage(nav.targetUrl.orEmpty(), emptyMap())

    /** Shows the loading state with [message]. */
    fun showLoading(message: String) {
        loadingView.text = message
        showOnly(loadingView)
    }

    /** Shows the error state; the button reloads. */
    fun showError(title: String, subtitle: String, retryTitle: String, image: Drawable?, buttonColor: Int?) {
        errorTitle.text = title
        errorSubtitle.text = subtitle
        retryButton.text = retryTitle
        buttonColor?.let { retryButton.setTextColor(it) }
        errorImage.setImageDrawable(image)
        errorImage.visibility = if (image == null) View.GONE else View.VISIBLE
        showOnly(errorView)
    }

    /** Loads [url] with the extra request [headers] into the page view and shows it. */
    fun showPage(url: String, headers: Map<String, String>) {
        webView.loadUrl(authorized(url), headers)
        showOnly(webView)
    }

    /** Hands [url] to another app (the browser) instead of showing it here. */
    fun openInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(authorized(url))))
    }

    private fun authorized(url: String): String =
        Product.getInstance().getUrlAuthReplacer().replaceInUrl(requireContext(), url) ?: url

    private fun showOnly(shown: View) {
        listOf(webView, loadingView, errorView).forEach {
            it.visibility = if (it === shown) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
