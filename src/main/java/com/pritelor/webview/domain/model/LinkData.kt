/*
 * What a web link opens: the page URL with the request headers to send, the link-exchange uuid it
 * came from (null when it came straight from the link) and whether closing the page should sync
 * the agenda.
 */
package com.pritelor.webview.domain.model

data class LinkData(
    val uuid: String?,
    val url: String,
    val headers: Map<String, String?>,
    val agendaSync: Boolean,
) {
    companion object {
        /** No page: what a link that can't be read shows. */
        val empty = LinkData(null, "", emptyMap(), false)
    }
}
