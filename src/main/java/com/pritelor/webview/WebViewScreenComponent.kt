/*
 * Registers the web-view screen under the "/html" deep-link path. Each getFragment call returns a
 * new LinkExchangeWebViewFragment, and the menu uses the standard item inflater. The theme is
 * built once per component on first access.
 */
package com.pritelor.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH
import com.pritelor.screen.ScreenComponent
import com.pritelor.webview.view.LinkExchangeWebViewFragment
import com.pritelor.webview.view.theme.DefaultWebViewTheme
import com.pritelor.webview.view.theme.WebViewTheme

open class WebViewScreenComponent(open val product: Product) : ScreenComponent {

    companion object {
        private const val WEBVIEW_DEEPLINK = "/html"
    }


    val theme: WebViewTheme by lazy {
        DefaultWebViewTheme()
    }

    override val path get() = WEBVIEW_DEEPLINK
    override val fragment: Fragment get() = LinkExchangeWebViewFragment()
    /**
     * The companion object of StandardMenuItemVH itself serves as the inflater.
     */
    override val menuItem: MenuItemInflater get() = StandardMenuItemVH.Companion
    /**
     * The default factory overrides none of the interface's methods, and a new object is made on
     * every read; open so subclasses can supply their own.
     */
    open val viewModelFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {}
}
