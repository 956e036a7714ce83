/*
 * One quick link of a Discover container: the Nav link it opens, its label and its image.
 */
package com.pritelor.library.feature.discover.domain.model.quicklinks

data class QuickLink(
    val link: String,
    val label: String,
    val imageUrl: String,
)
