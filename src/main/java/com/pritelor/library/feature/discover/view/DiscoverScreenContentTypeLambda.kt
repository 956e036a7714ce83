/*
 * Turns an item-based content-type function into an index-based one by reading items at that
 * index; out-of-range indices throw.
 */
package com.pritelor.library.feature.discover.view

/**
 * Maps an item index to the content type of the item at that index.
 */
internal class DiscoverScreenContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
