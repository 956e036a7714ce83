/*
 * Rewrites a LinkData by running its URL and every header value through urlReplacer, and derives
 * an agendaSync flag from the rewritten URL's query string; the uuid passes through unchanged.
 */
package com.pritelor.webview.domain.transform

import android.content.Context
import android.net.Uri
import com.pritelor.webview.domain.model.LinkData
import com.xomodigital.azimov.util.UrlAuthReplacer

open class LinkExchangeTransformer(
    val context: Context,
    val urlReplacer: UrlAuthReplacer,
) {
    open fun transform(linkData: LinkData): LinkData {
        // The !! throws if the replacer returns null, so callers must be ready for that exception.
        val url = urlReplacer.replaceInUrl(context, linkData.url)!!

        val agendaSync = getAgendaSyncOption(url)

        val headers = linkData.headers.mapValues { (_, value) ->
            urlReplacer.replaceInUrl(context, value)
        }

        return LinkData(linkData.uuid, url, headers, agendaSync)
    }

    private fun getAgendaSyncOption(uri: String) =
        try {
            val agendaSync = Uri.parse(uri).getQueryParameter(AGENDA_SYNC_PARAM)
            // Only a value that parses to exactly 1 enables sync: agendasync=1 gives true, while
            // agendasync=true or a missing parameter gives false.
            agendaSync?.toIntOrNull() == 1
        } catch (ex: Exception) {
            // Ignore as there WILL be cases where this fails, URLs are by default strings so they
            // may not actually be valid URLs
            false
        }

    companion object {
        private const val AGENDA_SYNC_PARAM = "agendasync"
    }
}
