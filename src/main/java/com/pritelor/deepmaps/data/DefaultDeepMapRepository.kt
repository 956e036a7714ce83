/*
 * Chooses the source of a deep map. Projects with no creation date always fetch the latest version
 * remotely. Other projects try the local copy first and fall back to the remote source for that
 * project. Remote failures become DeepMapResult.Error values, so the Single succeeds rather than
 * erroring.
 */
package com.pritelor.deepmaps.data

import com.pritelor.deepmaps.data.local.LocalDeepMapDataSource
import com.pritelor.deepmaps.data.remote.RemoteDeepMapDataSource
import com.pritelor.deepmaps.domain.MapProject
import io.reactivex.rxjava3.core.Single

class DefaultDeepMapRepository(
  private val localDeepMapDataSource: LocalDeepMapDataSource,
  private val remoteDeepMapDataSource: RemoteDeepMapDataSource
) : DeepMapRepository {

  override fun getDeepMap(mapProject: MapProject): Single<DeepMapResult> {
    return if (mapProject.creationDate == null) {
      remoteDeepMapDataSource.getLatestDeepMap(mapProject)
        .onErrorResumeNext { error -> Single.just(DeepMapResult.Error(error)) }
    } else {
      // Any local error is discarded, and the remote fetch takes its place.
      localDeepMapDataSource.getDeepMap(mapProject).onErrorResumeNext {
        remoteDeepMapDataSource.getDeepMap(mapProject)
          .onErrorResumeNext { error -> Single.just(DeepMapResult.Error(error)) }
      }
    }
  }
}
