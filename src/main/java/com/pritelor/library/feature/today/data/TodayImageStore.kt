/*
 * Where the Today screen's greeting images come from: one picture for each part of the day.
 */
package com.pritelor.library.feature.today.data

interface TodayImageStore {
    /**
     * The greeting's images, cached or fetched; images the store can't get (no answer, no cache)
     * are null.
     */
    suspend fun greetingImages(): GreetingImages

    /** The image URL for the morning, afternoon and evening greeting. */
    data class GreetingImages(val morning: String?, val afternoon: String?, val evening: String?) {
        companion object {
            val NONE = GreetingImages(null, null, null)
        }
    }
}
