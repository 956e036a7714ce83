/*
 * The Today screen's greeting: "Good morning" (afternoon from noon, evening from 17:00 until 5:00)
 * with the signed-in attendee's first name when known, and the Today service's image for that
 * part of the day. A new greeting follows the clock when the part of the day or the attendee
 * changes.
 */
package com.pritelor.library.feature.today.domain

import com.pritelor.core.user.UserManager
import com.pritelor.library.feature.today.data.TodayImageStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.time.ZonedDateTime

class TodayGreetingUseCase(
    private val userManager: UserManager,
    private val semantics: TodaySemantics,
    private val imageStore: TodayImageStore,
    private val currentTimeFlow: CurrentTimeFlow
) {
    data class Greeting(val text: String, val imageUrl: String?)

    private enum class PartOfDay { MORNING, AFTERNOON, EVENING }

    fun greeting(): Flow<Greeting> =
        currentTimeFlow
            .map { partOfDay(it) to userManager.currentUser()?.profile?.firstName?.takeIf { name -> name.isNotBlank() } }
            .distinctUntilChanged()
            .map { (part, name) ->
                val greeting = when (part) {
                    PartOfDay.MORNING -> semantics.greetingMorning
                    PartOfDay.AFTERNOON -> semantics.greetingAfternoon
                    PartOfDay.EVENING -> semantics.greetingEvening
                }
                val images = imageStore.greetingImages()
                val image = when (part) {
                    PartOfDay.MORNING -> images.morning
                    PartOfDay.AFTERNOON -> images.afternoon
                    PartOfDay.EVENING -> images.evening
                }
                Greeting(if (name == null) greeting else "$greeting, $name", image)
            }

    private fun partOfDay(time: ZonedDateTime): PartOfDay = when (time.hour) {
        in MORNING_START until AFTERNOON_START -> PartOfDay.MORNING
        in AFTERNOON_START until EVENING_START -> PartOfDay.AFTERNOON
        else -> PartOfDay.EVENING
    }

    private companion object {
        const val MORNING_START = 5
        const val AFTERNOON_START = 12
        const val EVENING_START = 17
    }
}
