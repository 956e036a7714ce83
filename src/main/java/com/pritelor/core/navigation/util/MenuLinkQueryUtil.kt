/*
 * Reads a query parameter of a menu link, also from links Uri can't parse hierarchically
 * (e.g. "mailto:...?x=1"); null when the link has none.
 */
package com.pritelor.core.navigation.util

import android.net.Uri

object MenuLinkQueryUtil {
    @JvmStatic
    fun getQueryParameter(uri: Uri, name: String): String? =
        if (uri.isHierarchical) {
            uri.getQueryParameter(name)
        } else {
            uri.toString().substringAfter('?', "").takeIf { it.isNotEmpty() }
                ?.let { Uri.parse("/?$it").getQueryParameter(name) }
        }
}
