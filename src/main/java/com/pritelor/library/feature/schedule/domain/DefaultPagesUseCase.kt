/*
 * A schedule screen's pages, as configured.
 */
package com.pritelor.library.feature.schedule.domain

import com.pritelor.library.feature.schedule.api.domain.PageUseCase
import com.pritelor.library.feature.schedule.api.domain.PagesUseCase

open class DefaultPagesUseCase(override val pages: List<PageUseCase>) : PagesUseCase
