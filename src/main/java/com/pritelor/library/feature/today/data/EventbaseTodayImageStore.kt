/*
 * The greeting images from the Today service, kept on the device per event: a copy younger than
 * the config's max stale age is used as it is; an older one is fetched again, and kept as it was
 * when the service can't be reached or answers an error.
 */
package com.pritelor.library.feature.today.data

import android.content.Context
import com.pritelor.core.http.okhttp.EbOkHttp
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.library.feature.today.TodayConfig
import com.xomodigital.azimov.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException

class EventbaseTodayImageStore(
    context: Context,
    private val config: TodayConfig,
    private val appInfoProvider: AppInfoProvider
) : TodayImageStore {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val baseUrl by lazy { config.serviceBaseUrl() }

    private val service: TodayService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(EbOkHttp.Builder().certificatePinner().appInfo(appInfoProvider).builder().build())
            .build()
            .create(TodayService::class.java)
    }

    override suspend fun greetingImages(): TodayImageStore.GreetingImages = withContext(Dispatchers.IO) {
        val event = appInfoProvider.eventCode.orEmpty()
        val cached = prefs.getString(KEY_BODY + event, null)
        val fetchedAt = prefs.getLong(KEY_FETCHED_AT + event, 0)
        val (age, unit) = config.maxStaleAge()
        val body = if (cached != null && System.currentTimeMillis() - fetchedAt < unit.toMillis(age.toLong())) {
            cached
        } else {
            fetch(event) ?: cached
        }
        body?.let(::parse) ?: TodayImageStore.GreetingImages.NONE
    }

    /** The service's answer, kept for later; null when it can't be had. */
    private suspend fun fetch(event: String): String? = try {
        service.today(event).string().also {
            prefs.edit().putString(KEY_BODY + event, it).putLong(KEY_FETCHED_AT + event, System.currentTimeMillis()).apply()
        }
    } catch (e: HttpException) {
        Log.w(TAG, "Today service answered ${e.code()}", e)
        null
    } catch (e: IOException) {
        Log.w(TAG, "Today service not reached", e)
        null
    }

    private fun parse(body: String): TodayImageStore.GreetingImages? = try {
        val images = JSONObject(body).optJSONObject("greeting_images") ?: JSONObject()
        fun url(key: String) = images.optString(key).takeIf { it.isNotEmpty() }?.let { baseUrl.resolve(it)?.toString() }
        TodayImageStore.GreetingImages(url("morning"), url("afternoon"), url("evening"))
    } catch (e: JSONException) {
        Log.w(TAG, "Today service's answer is not JSON", e)
        null
    }

    private companion object {
        const val TAG = "EventbaseTodayImageStore"
        const val PREFS = "today_images"
        const val KEY_BODY = "body."
        const val KEY_FETCHED_AT = "fetched_at."
    }
}
