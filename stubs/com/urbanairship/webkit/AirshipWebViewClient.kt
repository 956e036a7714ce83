/*
 * Stand-in for Urban Airship's AirshipWebViewClient: the WebViewClient its web views use; the
 * app's code overrides its callbacks.
 */
package com.urbanairship.webkit

import android.webkit.WebViewClient

open class AirshipWebViewClient : WebViewClient()
