/*
 * Turns an item-based key function into an index-based one by first reading items at the index.
 */
package com.pritelor.library.feature.discover.view

/**
 * Maps an item index to the key of the item at that index.
 */
internal class DiscoverScreenKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
