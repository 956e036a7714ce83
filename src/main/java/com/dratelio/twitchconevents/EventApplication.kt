/*
 * The app's Application: keeps the context for the platform layer, starts crash reporting and
 * dialog tracking, then creates the product and starts it, which registers every module and
 * component and runs their initializers.
 */
package com.dratelio.twitchconevents

import android.app.Application
import android.content.Context
import com.pritelor.actions.ActionComponent
import com.pritelor.actions.ActionModule
import com.pritelor.core.util.get
import com.pritelor.detail.DetailScreenComponent
import com.pritelor.library.feature.schedule.view.details.ScheduleDetailSection
import com.pritelor.core.log.SentryCrashReporter
import com.pritelor.library.feature.discover.AttendeeJourneyActivityDetailsScreenComponent
import com.pritelor.library.feature.discover.DefaultDiscoverAppComponent
import com.pritelor.library.feature.discover.DiscoverAppComponent
import com.pritelor.library.feature.discover.DiscoverMoreScreenComponent
import com.pritelor.library.feature.discover.DiscoverScreenComponent
import com.pritelor.library.feature.favorites.DefaultFavoriteAppComponent
import com.pritelor.library.feature.favorites.FavoritesAppComponent
import com.pritelor.library.feature.filters.FiltersAppComponent
import com.pritelor.library.feature.filters.view.FiltersScreenComponent
import com.pritelor.library.feature.logging.CrashReporter
import com.pritelor.library.feature.schedule.DefaultScheduleAppComponent
import com.pritelor.library.feature.schedule.DefaultScheduleScreenComponent
import com.pritelor.library.feature.schedule.DefaultSessionsScreenComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.ScheduleAppComponentLazyInit
import com.pritelor.library.feature.schedule.ScheduleScreenComponent
import com.pritelor.library.feature.schedule.ScheduleScreenComponentLazyInit
import com.pritelor.library.feature.schedule.SessionsScreenComponent
import com.pritelor.library.feature.sponsorship.DefaultSponsorshipAppComponent
import com.pritelor.library.feature.sponsorship.SponsorshipAppComponent
import com.pritelor.library.feature.sponsorship.SponsorshipAppComponentLazyInit
import com.pritelor.library.feature.sessionstatus.DefaultSessionStatusAppComponent
import com.pritelor.library.feature.sessionstatus.SessionStatusAppComponent
import com.pritelor.library.feature.sessionstatus.SessionStatusAppComponentLazyInit
import com.pritelor.library.feature.today.TodayComponent
import com.pritelor.library.feature.today.TodayLazyInit
import com.pritelor.deepmaps.DeepMapModule
import com.pritelor.interests.InterestsModule
import com.pritelor.library.feature.recommendations.RecommendationsModule
import com.pritelor.library.feature.surveys.view.SurveysModule
import com.pritelor.proxy.ProxyProductCustom
import com.pritelor.proxy.registration.ProxyRegistrationService
import com.pritelor.registration.RegistrationModule
import com.pritelor.reminders.RemindersModule
import com.pritelor.share.ShareModule
import com.pritelor.library.feature.schedule.ScheduleModule
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.controllers.DialogController
import com.pritelor.auth.AuthAppComponent
import com.pritelor.auth.eventbase.EBAuthAppComponent
import com.pritelor.okta.DefaultOktaSettings
import com.pritelor.okta.OktaAttendeeApi
import com.pritelor.proxy.auth.ProxyAttendeeApi
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.AttendeeApiWithUsernamePassword

open class EventApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Controller.setContext(this)
        crashReporter = SentryCrashReporter(this)
        DialogController.attach(this)
        BuiltProduct(this).start()
    }

    /** Crash reports (sent in release builds only). */
    lateinit var crashReporter: CrashReporter
        private set

    /**
     * Registers the modules and app components that ProductCustom registers, for those already in
     * the build; ProductCustom itself takes its place once all of them are.
     */
    private class BuiltProduct(context: Context) : ProxyProductCustom(context) {
        override fun registerModules() {
            super.registerModules()
            registerModule(ActionModule(mContext))
            registerModule(ScheduleModule(mContext, this))
            registerModule(RecommendationsModule(mContext, this))
            registerModule(ShareModule(mContext, this))
            registerModule(SurveysModule(mContext, this))
            registerModule(RegistrationModule(mContext, this) { ProxyRegistrationService() })
            registerModule(InterestsModule(mContext, this))
            registerModule(RemindersModule(mContext, this))
            registerModule(DeepMapModule(mContext, this))
        }

        override fun registerAppComponents() {
            super.registerAppComponents()
            registerAppComponent(AuthAppComponent::class.java, EBAuthAppComponent(this))
        }

        /** The attendee API for the auth source, as ProductCustom picks it. */
        override fun getAttendeeApi(): AttendeeApi = when (authSourceHelper.authSource) {
            "oauth" -> OktaAttendeeApi(DefaultOktaSettings(), mContext)
            "proxy" -> ProxyAttendeeApi()
            else -> AttendeeApiWithUsernamePassword()
        }

        /** The key ProductCustom derives attendee-database passwords with. */
        override fun getAttendeeDbKey(): String? = "YOUR_ATTENDEE_DB_KEY"
    }
}
