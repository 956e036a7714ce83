/*
 * Builds the web-view feature's dependencies for one product, each created on first access and
 * reused afterwards. The config feeds the remote link data source, which backs the repository, and
 * the use case joins that repository with a transformer. Reading getLinkExchangeUseCase therefore
 * builds the whole chain in that order. The class is open, with context and product protected so
 * subclasses can reuse them.
 */
package com.pritelor.webview

import android.content.Context
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.ui.theming.config.ThemingConfig
import com.pritelor.webview.data.DefaultLinkExchangeRepository
import com.pritelor.webview.data.LinkExchangeRepository
import com.pritelor.webview.data.remote.RemoteLinkDataSource
import com.pritelor.webview.domain.transform.LinkExchangeTransformer
import com.pritelor.webview.domain.usecase.DefaultGetLinkExchangeUseCase
import com.pritelor.webview.domain.usecase.GetLinkExchangeUseCase

open class DefaultWebViewAppComponent(
    protected val context: Context,
    protected val product: Product
) : WebViewAppComponent {

    private val configLazy = lazy {
        DefaultWebViewConfig(ThemingConfig(context))
    }

    private val semanticsLazy = lazy {
        DefaultWebViewSemantics()
    }

    /**
     * Reading config here forces configLazy first, and AppInfoProvider is looked up from the
     * constructor's product.
     */
    private val linkExchangeRepositoryLazy = lazy {
        DefaultLinkExchangeRepository(
            remoteDataSource = RemoteLinkDataSource(
                config = config,
                appInfoProvider = product.get(AppInfoProvider::class)
            ),
        )
    }

    /**
     * The URL auth replacer comes from Product.getInstance(), not from the product passed to this
     * component.
     */
    private val getLinkExchangeUseCaseLazy = lazy {
        DefaultGetLinkExchangeUseCase(
            transformer = LinkExchangeTransformer(
                context = context,
                urlReplacer = Product.getInstance().getUrlAuthReplacer()
            ),
            repository = linkExchangeRepository
        )
    }

    override val config: WebViewConfig by configLazy

    override val semantics: WebViewSemantics by semanticsLazy

    override val linkExchangeRepository: LinkExchangeRepository by linkExchangeRepositoryLazy

    override val getLinkExchangeUseCase: GetLinkExchangeUseCase by getLinkExchangeUseCaseLazy
}
