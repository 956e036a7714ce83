/*
 * The product for events served through the proxy backend: the proxy-level modules and app
 * components are registered here, before a product subclass adds its own.
 */
package com.pritelor.proxy

import android.content.Context
import com.pritelor.core.model.Product

open class ProxyProductCustom(context: Context) : Product(context) {
    override fun registerModules() {
        super.registerModules()
    }

    override fun registerAppComponents() {
        super.registerAppComponents()
    }
}
