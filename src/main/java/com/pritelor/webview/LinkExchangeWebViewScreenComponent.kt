/*
 * The web view screen as the app registers it: its view model is built with the web-view app
 * component's link-exchange use case, and init registers LinkExchangeWebViewFragment at "/html".
 */
package com.pritelor.webview

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.webview.view.LinkExchangeWebViewFragment
import com.pritelor.webview.view.WebViewViewModel
import com.xomodigital.azimov.pojo.Nav

class LinkExchangeWebViewScreenComponent(product: Product) : WebViewScreenComponent(product) {

    override val viewModelFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer { WebViewViewModel(product.get(WebViewAppComponent::class).getLinkExchangeUseCase) }
        }

    override fun init() {
        Nav.regCustom(path, LinkExchangeWebViewFragment::class.java.name)
    }
}
