/*
 * Configures the product: which feature modules it registers, which implementations back shared
 * component interfaces, and which attendee API and URL auth replacer it uses. Each registration
 * override calls its parent first, so the proxy-level registrations happen before this class adds
 * its own. The schedule component is swapped for a subclass that adds the reminder action
 * predicate to the default set.
 */
package com.dratelio.twitchconevents

import android.content.Context
import com.pritelor.actions.ActionModule
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.auth.AuthAppComponent
import com.pritelor.auth.eventbase.EBAuthAppComponent
import com.pritelor.core.model.Product
import com.pritelor.deepmaps.DeepMapModule
import com.pritelor.interests.InterestsModule
import com.pritelor.library.feature.meetings.MeetingsModule
import com.pritelor.library.feature.recommendations.RecommendationsModule
import com.pritelor.library.feature.schedule.DefaultScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleModule
import com.pritelor.library.feature.surveys.view.SurveysModule
import com.pritelor.okta.DefaultOktaSettings
import com.pritelor.okta.OktaAttendeeApi
import com.pritelor.proxy.ProxyProductCustom
import com.pritelor.proxy.auth.ProxyAttendeeApi
import com.pritelor.proxy.meeting.ProxyMeetingService
import com.pritelor.proxy.registration.ProxyRegistrationService
import com.pritelor.registration.RegistrationModule
import com.pritelor.reminders.RemindersModule
import com.pritelor.reminders.action.ReminderActionActivePredicate
import com.pritelor.share.ShareModule
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.AttendeeApiWithUsernamePassword
import com.xomodigital.azimov.util.UrlAuthReplacer

open class ProductCustom(context: Context) : ProxyProductCustom(context) {
    /**
     * Register app modules
     */
    override fun registerModules() {
        super.registerModules()

        registerModule(ActionModule(mContext))
        registerModule(ScheduleModule(mContext, this))
        registerModule(RecommendationsModule(mContext, this))
        registerModule(ShareModule(mContext, this));
        registerModule(SurveysModule(mContext, this))
        // The registration and meetings modules each receive a lambda that creates a proxy-backed
        // service when called.
        registerModule(RegistrationModule(mContext, this) { ProxyRegistrationService() })
        registerModule(MeetingsModule(mContext, this) { ProxyMeetingService() })
        registerModule(InterestsModule(mContext, this))
        registerModule(RemindersModule(mContext, this))
        registerModule(DeepMapModule(mContext, this))
    }

    /**
     * Providers for module components
     */
    override fun registerAppComponents() {
        super.registerAppComponents()

        registerAppComponent(AuthAppComponent::class.java, EBAuthAppComponent(this))
        // The class object is the key, so any lookup of ScheduleAppComponent returns this
        // reminder-aware subclass.
        registerAppComponent(
            ScheduleAppComponent::class.java,
            WithRemindersScheduleAppComponent(this)
        )
    }

    override fun getAttendeeApi(): AttendeeApi {
        // The auth source string chooses the implementation: "oauth" gives Okta with default
        // settings and "proxy" gives the proxy API. Any other value, including an unrecognized
        // one, falls back to the username/password API.
        return when (authSourceHelper.authSource) {
            "oauth" -> OktaAttendeeApi(DefaultOktaSettings(), mContext)
            "proxy" -> ProxyAttendeeApi()
            else -> AttendeeApiWithUsernamePassword()
        }
    }

    override fun getUrlAuthReplacer(): UrlAuthReplacer {
        return CustomUrlAuthReplacer()
    }

    override fun getAttendeeDbKey(): String? {
        return "YOUR_ATTENDEE_DB_KEY"
    }

    override fun getLocalHMACApiKey(): String {
        return "YOUR_LOCAL_HMAC_API_KEY"
    }

    class WithRemindersScheduleAppComponent(product: Product) :
        DefaultScheduleAppComponent(product) {
        /**
         * The returned lambda asks the parent's provider for its set on every call and adds
         * ReminderActionActivePredicate to it. Because the result is a Set, the predicate appears
         * only once even if the parent already includes it.
         */
        override val actionActivePredicates: () -> Set<ActionActivePredicate>
            get() {
            return {
                super.actionActivePredicates.invoke()
                    .plus(setOf(ReminderActionActivePredicate))
            }
        }
    }
}
