/*
 * Stand-in for Urban Airship's MessageWebView: a WebView that loads a message's page.
 */
package com.urbanairship.messagecenter.ui.widget

import android.content.Context
import android.webkit.WebView
import com.urbanairship.messagecenter.Message

open class MessageWebView(context: Context) : WebView(context) {
    fun loadMessage(message: Message) = loadUrl(message.bodyUrl)
}
