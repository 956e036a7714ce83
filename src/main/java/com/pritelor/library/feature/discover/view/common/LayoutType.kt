/*
 * How big an entities container draws its cards: compact (square picture, centred text) or large
 * (4:3 picture, text from the start).
 */
package com.pritelor.library.feature.discover.view.common

enum class LayoutType {
    COMPACT,
    LARGE,
}
