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
import com.pritelor.appdatabase.AppDataAppComponentLazyInitializer
import com.pritelor.beacon.BeaconComponent
import com.pritelor.core.encryption.SecureStorage
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.NavigationComponent
import com.pritelor.core.user.UserManager
import com.pritelor.database.DatabaseComponent
import com.pritelor.multievent.MEGComponent

open class ProxyProductCustom(context: Context) : Product(context) {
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
        // Proxy-level: analytics (its use case starts once every component is up), beacons and
        // the side menu.
        registerAppComponent(AnalyticsComponent::class.java, DefaultAnalyticsComponent(mContext, this), AnalyticsStartInitializer())
        registerAppComponent(BeaconComponent::class.java, BeaconComponent())
        registerAppComponent(NavigationComponent::class.java, NavigationComponent())
    }
}
