package com.pritelor.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Makes [code] the current event, with [settings] as its extra JSON. */
fun useEvent(settings: JSONObject, code: String = "EVT") {
    val product = Product.getInstance()
    product.get(AppData::class).getEventStore().replaceEvents(listOf(EventDTO(code, extra = settings.toString())))
    product.get(AppInfoProvider::class).eventCode = code
}

/** Stores the attendee's SSO id and token and, when [signedIn], a session token. */
fun useSsoAccount(signedIn: Boolean = true) {
    if (signedIn) Sync.put(AttendeeApi.TOKEN_KEY, "session")
    Sync.put("external_user_id", "sso-1")
    Sync.put("external_token", "sso-token")
}

/** Runs the main looper (and lets background work go on) until [done], for up to about 28 s. */
fun settle(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
}

/** The texts of the shown text views below [view], in layout order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
