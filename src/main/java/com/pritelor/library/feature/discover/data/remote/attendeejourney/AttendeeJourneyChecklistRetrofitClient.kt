/*
 * Retrofit for the attendee-journey checklist service, at the base URL the checklist config
 * names; requests carry the signed-in attendee's token when there is one.
 */
package com.pritelor.library.feature.discover.data.remote.attendeejourney

import com.pritelor.core.model.Product
import com.pritelor.library.feature.discover.config.AttendeeJourneyChecklistConfig
import com.pritelor.library.feature.discover.data.RetrofitClient
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class AttendeeJourneyChecklistRetrofitClient(
    private val product: Product,
    private val config: AttendeeJourneyChecklistConfig,
) : RetrofitClient {

    /**
     * Created once, on first access, so the base URL is read at that moment. The client adds no
     * converter, so the interfaces built from it must return raw types such as ResponseBody.
     */
    override val retrofitClient: Retrofit by lazy {
        // The interceptor reads the token from Sync on every request. A sign-in or sign-out after
        // the client is built therefore applies to the next call, and without a token the request
        // goes out unchanged.
        Retrofit.Builder()
            .baseUrl(config.baseUrl())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val token = Sync.get(AttendeeApi.TOKEN_KEY, null) as String?
                        chain.proceed(
                            chain.request().newBuilder()
                                .apply { token?.let { header(AUTH_HEADER, it) } }
                                .build()
                        )
                    }
                    .build()
            )
            .build()
    }

    private companion object {
        /**
         * The header that carries the attendee's token.
         */
        const val AUTH_HEADER = "X-EB-Attendee-Auth"
    }
}
