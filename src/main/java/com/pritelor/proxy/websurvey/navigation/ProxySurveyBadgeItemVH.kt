/*
 * Drawer menu row that shows a badge with the number of pending surveys. On bind it registers on
 * the event bus and shows the count stored in the "survey_count" preferences. If the menu item's
 * options turn the feature on and the attendee is logged in, it subscribes to the repository's
 * pending count and may start a survey fetch when the ProxyConfig refresh interval has passed or
 * no count is stored. bind adds a bus registration and subscriptions every time, so recycle must
 * run before the holder is reused. Logging out removes the stored values, so the next bind fetches
 * again.
 */
package com.pritelor.proxy.websurvey.navigation

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.DrawerMenuTheme
import com.pritelor.core.navigation.view.item.DrawerMenuItem
import com.pritelor.core.navigation.view.item.MenuItem
import com.pritelor.core.navigation.view.viewholder.BadgeMenuItemVH
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.MenuItemViewHolder
import com.pritelor.proxy.config.ProxyConfig
import com.pritelor.proxy.websurvey.ProxyWebSurveyRepository
import com.pritelor.websurveys.WebSurveysComponent
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.util.Log
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Survey badge item. Filters the `MenuItem.options.side_menu_survey_count` flag.
 * If the flag is set to `1` then the pending survey count is taken from the
 * web surveys repository.
 */
class ProxySurveyBadgeItemVH(view: View) : BadgeMenuItemVH(view) {
  override fun getTAG(): String = "ProxySurveyBadgeItemVH"

  /**
   * The companion acts as the inflater for this row type, so the class itself can be passed
   * wherever a MenuItemInflater is needed.
   */
  companion object : MenuItemInflater {
    const val PREFS_NAME = "survey_count"

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder {
      // attachToRoot is false, so the parent only lends layout params and the caller adds the
      // view.
      val root = inflater.inflate(R.layout.row_menudrawer_badge, parent, false)
      return ProxySurveyBadgeItemVH(root)
    }
  }

  private val config = ProxyConfig()
  /**
   * Holds the subscriptions made in bind, and recycle clears them.
   */
  private val disposable = CompositeDisposable()

  override fun bind(menuItem: MenuItem, theme: DrawerMenuTheme) {
    // Registering first lets onAttendeeLogout receive events. recycle undoes this, so bind and
    // recycle must stay paired.
    BusProvider.register(this)
    super.bind(menuItem, theme)
    var showSurveys = false

    if (menuItem is DrawerMenuItem) {
      // The count is shown only when the option is exactly 1. A missing key defaults to 0, and a
      // menu item that is not a DrawerMenuItem never shows it.
      showSurveys = menuItem.options.optInt("side_menu_survey_count", 0) == 1
    }

    // Show the last stored unread count until a fresh one arrives
    onBadgeCount(getPrefs().getInt("unreadcount", 0))

    // When logged out, the badge only shows the stored count.
    if (showSurveys && AttendeeApi.getInstance().isLoggedIn()) {

      // The component's repository must be a ProxyWebSurveyRepository, otherwise this cast throws.
      val repository =
          Product
              .getInstance()
              .getScreenComponent(WebSurveysComponent::class.java)
              .repository as ProxyWebSurveyRepository
      // Every pending-count emission updates the badge for as long as the subscription lives.
      disposable.add(repository.pendingCount.subscribe { onBadgeCount(it) })

      // Fetch new survey count if necessary
      if (shouldFetch() || !getPrefs().contains("unreadcount")) {
        // The survey list itself is ignored. Subscribing only starts the request, and errors are
        // logged at debug level instead of crashing.
        disposable.add(
            Product
                .getInstance()
                .getScreenComponent(WebSurveysComponent::class.java)
                .repository
                .getSurveys()
                .subscribe({}, { throwable ->
                  Log.d(getTAG(), throwable.message)
                }))
      }
    }
  }

  /**
   * Get our shared prefs for this feature
   */
  private fun getPrefs(): SharedPreferences {
    // Private preferences file named by PREFS_NAME, which holds "unreadcount" and "last_check".
    return Controller.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
  }

  /**
   * Get the last time the survey count was checked
   */
  private fun getLastCheckTime(): Long {
    // Returns 0 when nothing is stored, which makes shouldFetch true.
    return getPrefs().getLong("last_check", 0)
  }

  /**
   * Check if we should fetch new survey count
   */
  private fun shouldFetch(): Boolean {
    val now = System.currentTimeMillis()
    // For example, a setting of 300 seconds gives 300000 ms. With a last check at 1000000 ms, a
    // fetch is due once now is past 1300000.
    val refresh = TimeUnit.SECONDS.toMillis(config.unreadMessageCountSecondsRefresh())
    // Check if we should fetch new count
    return now > getLastCheckTime() + refresh
  }

  override fun recycle() {
    super.recycle()
    // clear disposes the current subscriptions but keeps the container usable for the next bind.
    disposable.clear()
    BusProvider.unregister(this)
  }

  /**
   * Called by Otto when a logout event is posted. Removing both keys makes the next bind fetch,
   * because "unreadcount" is then missing.
   */
  @Subscribe fun onAttendeeLogout(onAttendeeLogout: AttendeeApi.OnAttendeeLogout) {
    getPrefs().edit().remove("last_check").apply()
    getPrefs().edit().remove("unreadcount").apply()
  }
}
