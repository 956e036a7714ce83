/*
 * The web view's look: the error state's picture and retry button colour, loaded from the app's
 * resources before the screen builds its view.
 */
package com.pritelor.webview.view.theme

import android.content.Context
import android.graphics.drawable.Drawable

interface WebViewTheme {
    val errorImage: Drawable?
    val retryButtonColor: Int?

    fun loadResources(context: Context)
}
