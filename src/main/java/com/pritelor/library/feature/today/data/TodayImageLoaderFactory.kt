/*
 * Builds the image loader the Today screen draws its greeting and card pictures with: Coil over
 * the backend services' HTTP client, so image requests carry the app's identity headers.
 */
package com.pritelor.library.feature.today.data

import android.content.Context
import coil.ImageLoader
import com.pritelor.core.http.okhttp.EbOkHttp
import com.pritelor.core.model.AppInfoProvider

class TodayImageLoaderFactory(
    private val context: Context,
    private val appInfoProvider: AppInfoProvider
) {
    fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(context.applicationContext)
            .okHttpClient { EbOkHttp.Builder().certificatePinner().appInfo(appInfoProvider).builder().build() }
            .build()
}
