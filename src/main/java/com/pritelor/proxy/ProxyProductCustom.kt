/*
 * The product for events served through the proxy backend: the proxy-level modules and app
 * components are registered here, before a product subclass adds its own.
 */
package com.pritelor.proxy

import android.content.Context
import com.pritelor.accessrestriction.AccessRestrictionComponent
import com.pritelor.analytics2.AnalyticsComponent
import com.pritelor.analytics2.AnalyticsStartInitializer
import com.pritelor.analytics2.DefaultAnalyticsComponent
import com.pritelor.appdatabase.AppData
import com.pritelor.contactme.ContactMeAppComponent
import com.pritelor.contactme.DefaultContactMeAppComponent
import com.pritelor.contactme.view.ContactMeFragment
import com.pritelor.contactme.view.ContactMeScreenComponent
import com.pritelor.contactme.view.ContactMeSection
import com.pritelor.contactme.view.DefaultContactMeScreenComponent
import com.pritelor.appdatabase.AppDataAppComponentLazyInitializer
import com.pritelor.auth.AuthSourceHelper
import com.pritelor.beacon.BeaconComponent
import com.pritelor.core.bus.BusAppComponent
import com.pritelor.core.encryption.SecureStorage
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.NavigationComponent
import com.pritelor.core.time.TimeComponent
import com.pritelor.core.user.UserManager
import com.pritelor.database.DatabaseComponent
import com.pritelor.detail.DefaultDetailScreenComponent
import com.pritelor.detail.DetailScreenComponent
import com.pritelor.multievent.MEGComponent
import com.pritelor.proxy.websurvey.ProxyWebSurveysComponent
import com.pritelor.push.PushAppComponent
import com.pritelor.push.urbanairship.UrbanAirshipPushAppComponent
import com.pritelor.screen.favorites.sessions.DefaultFavoriteScreenComponent
import com.pritelor.screen.favorites.sessions.FavoriteScreenComponent
import com.pritelor.screen.search.results.DefaultSearchScreenComponent
import com.pritelor.screen.search.results.SearchScreenComponent
import com.xomodigital.azimov.fragments.notes.view.DefaultNotesScreenComponent
import com.xomodigital.azimov.fragments.notes.view.NotesScreenComponent
import com.pritelor.websurveys.WebSurveysComponent
import com.pritelor.webview.DefaultWebViewAppComponent
import com.pritelor.webview.LinkExchangeWebViewScreenComponent
import com.pritelor.webview.WebViewAppComponent
import com.pritelor.webview.WebViewScreenComponent
import com.xomodigital.azimov.pojo.Nav

open class ProxyProductCustom(context: Context) : Product(context) {
    /** How the current event's attendees sign in; products pick their attendee API by it. */
    protected val authSourceHelper = AuthSourceHelper()

    override fun registerModules() {
        super.registerModules()
    }

    override fun registerAppComponents() {
        super.registerAppComponents()
        // The platform: secure storage, the app database with its events list, the current
        // event's info and its downloaded databases.
        registerAppComponent(SecureStorage::class.java, SecureStorage(mContext))
        registerAppComponent(AppData::class.java, AppData(mContext, this), AppDataAppComponentLazyInitializer())
        registerAppComponent(AppInfoProvider::class.java, AppInfoProvider(mContext))
        registerAppComponent(DatabaseComponent::class.java, DatabaseComponent(mContext))
        registerAppComponent(UserManager::class.java, UserManager())
        registerAppComponent(AccessRestrictionComponent::class.java, AccessRestrictionComponent())
        registerAppComponent(MEGComponent::class.java, MEGComponent(mContext))
        registerAppComponent(TimeComponent::class.java, TimeComponent())
        registerAppComponent(BusAppComponent::class.java, BusAppComponent())
        // Proxy-level: analytics (its use case starts once every component is up), beacons and
        // the side menu.
        registerAppComponent(AnalyticsComponent::class.java, DefaultAnalyticsComponent(mContext, this), AnalyticsStartInitializer())
        registerAppComponent(BeaconComponent::class.java, BeaconComponent())
        registerAppComponent(NavigationComponent::class.java, NavigationComponent())
        // Web view, contact me and push (Urban Airship's message center).
        registerAppComponent(WebViewAppComponent::class.java, DefaultWebViewAppComponent(mContext, this))
        registerAppComponent(ContactMeAppComponent::class.java, DefaultContactMeAppComponent())
        registerAppComponent(PushAppComponent::class.java, UrbanAirshipPushAppComponent(mContext))
        // Proxy-level screens, after the modules' own (the first registered screen is the app's
        // fallback first screen): the link-exchange web view ("/html") and the contact-request
        // form that details pages' contact-me sections open.
        registerScreenComponent(WebViewScreenComponent::class.java, LinkExchangeWebViewScreenComponent(this))
        val contactMe = DefaultContactMeScreenComponent(this)
        registerScreenComponent(ContactMeScreenComponent::class.java, contactMe)
        Nav.regCustom(contactMe.path, ContactMeFragment::class.java.name)
        registerScreenComponent(WebSurveysComponent::class.java, ProxyWebSurveysComponent())
        // The favorite sessions ("/sessions_favorite"); the schedule screen's lazy initializer
        // gives it its view model.
        registerScreenComponent(FavoriteScreenComponent::class.java, DefaultFavoriteScreenComponent())
        // The search results ("/search?q=...") and notes ("/notes") screens; the schedule screen's
        // lazy initializer gives them their view models.
        registerScreenComponent(SearchScreenComponent::class.java, DefaultSearchScreenComponent())
        registerScreenComponent(NotesScreenComponent::class.java, DefaultNotesScreenComponent())
        // Details pages ("/event", "/venue", "/index"...), after the modules' screens so that
        // none of them gives way to it as the first screen.
        registerScreenComponent(DetailScreenComponent::class.java, DefaultDetailScreenComponent(this))
        // The details pages' contact-me section (the "contact_request" style).
        getScreenComponent(DetailScreenComponent::class.java).getDetailProviderFactory()
            .set(ContactMeSection.STYLE) { info, page, dataObject -> ContactMeSection(info, page, dataObject) }
    }
}
