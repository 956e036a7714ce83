/*
 * An advertising banner row of the event database: text, sponsor, link, picture and alternative
 * text (null when the database has no alt_text column).
 */
package com.pritelor.library.feature.favorites.data.model

data class Banner(
    val id: String,
    val text: String?,
    val sponsor: String?,
    val linkUrl: String?,
    val pictureUrl: String?,
    val altText: String?
)
