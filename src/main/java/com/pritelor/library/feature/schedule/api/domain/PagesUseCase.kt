/*
 * The pages of a schedule screen, in the order they show.
 */
package com.pritelor.library.feature.schedule.api.domain

interface PagesUseCase {
    val pages: List<PageUseCase>
}
