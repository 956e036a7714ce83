/*
 * The default web view look: the webview_error_image drawable and webview_retry_button_color.
 */
package com.pritelor.webview.view.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.xomodigital.azimov.R

/**
 * Both values stay null until loadResources runs. Their setters are private, so only loadResources
 * fills them in.
 */
class DefaultWebViewTheme : WebViewTheme {
    override var errorImage: Drawable? = null
        private set
    override var retryButtonColor: Int? = null
        private set

    /**
     * The drawable and colour are resolved through the given context. Calling this again reloads
     * them, for example with a context in another configuration.
     */
    override fun loadResources(context: Context) {
        errorImage = ContextCompat.getDrawable(context, R.drawable.webview_error_image)
        retryButtonColor = ContextCompat.getColor(context, R.color.webview_retry_button_color)
    }
}
