/*
 * Seeds favorite rows straight into the user database and checks that the favorite-sessions use
 * case keeps only active rows for the requested event whose sessions are not hidden.
 */
package com.pritelor.library.feature.favorites

import com.pritelor.core.model.Product
import com.pritelor.library.feature.schedule.ScheduleTestData
import com.xomodigital.azimov.model.userData.UserData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteSessionsTest {

    @Test
    fun listsTheEventsActiveFavoritesThatAreNotHidden() = runBlocking {
        val db = ScheduleTestData.install()
        // Case by case: 1 and 4 qualify; 2 is inactive; 3 belongs to "other"; 5 is active but
        // hidden by the update below.
        UserData.getInstance().getdb().execSQL(
            "INSERT INTO EventFavorites (serial, pid, active) VALUES (4, 'event', 1), (1, 'event', 1), (2, 'event', 0), (3, 'other', 1), (5, 'event', 1)"
        )
        // Session 5 is hidden from this attendee.
        db.execSQL("UPDATE Allowed SET allowed = 2 WHERE id = '5'")
        val favorites = Product.getInstance().getAppComponent(FavoritesAppComponent::class.java).getFavoriteSessionsUseCase
        // The expected order is "1", "4" even though 4 was inserted first.
        assertEquals(listOf("1", "4"), favorites("event", emptyList()).first().map { it.objectIdentifier.id })
    }
}
