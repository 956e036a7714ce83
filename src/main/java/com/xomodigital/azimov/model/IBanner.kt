/*
 * An advertising banner as the ad gallery shows it: picture (or text and sponsor when it has no
 * picture), alternative text, and the link a tap opens.
 */
package com.xomodigital.azimov.model

interface IBanner {
    val id: String
    val text: String?
    val sponsor: String?
    val linkUrl: String?
    val pictureUrl: String?
    val altText: String?
}
