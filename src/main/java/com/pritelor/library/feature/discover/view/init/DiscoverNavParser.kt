/*
 * Reads a Discover More link ("/discoverv2_more?...") into the container it opens.
 */
package com.pritelor.library.feature.discover.view.init

import android.net.Uri

interface DiscoverNavParser {
    fun parseNavUri(uri: Uri): DiscoverMore
}
