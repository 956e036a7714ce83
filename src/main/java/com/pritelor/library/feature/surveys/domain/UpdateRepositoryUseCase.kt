/*
 * Brings the stored surveys and answers up to date with the surveys service.
 */
package com.pritelor.library.feature.surveys.domain

import io.reactivex.rxjava3.core.Completable

interface UpdateRepositoryUseCase {
    fun updateFromRemote(): Completable
}
