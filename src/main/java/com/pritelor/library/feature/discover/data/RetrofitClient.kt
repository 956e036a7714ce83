/*
 * Gives a Discover remote source its configured Retrofit instance.
 */
package com.pritelor.library.feature.discover.data

import retrofit2.Retrofit

interface RetrofitClient {
    val retrofitClient: Retrofit
}
