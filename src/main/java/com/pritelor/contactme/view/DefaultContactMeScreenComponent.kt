/*
 * Registers the contact-request screen: the route that ContactMeSection navigates to, a new
 * ContactMeFragment on each request, the standard menu item, and the app component resolved lazily
 * from the given Product.
 */
package com.pritelor.contactme.view

import androidx.fragment.app.Fragment
import com.pritelor.contactme.ContactMeAppComponent
import com.pritelor.core.model.Product
import com.pritelor.core.navigation.view.viewholder.MenuItemInflater
import com.pritelor.core.navigation.view.viewholder.StandardMenuItemVH

class DefaultContactMeScreenComponent(private val product: Product) : ContactMeScreenComponent {

    override val path: String
        get() = "/contact_request"

    override val appComponent: ContactMeAppComponent by lazy {
        product.getAppComponent(ContactMeAppComponent::class.java)
    }

    override val fragment: Fragment get() {
        return ContactMeFragment()
    }

    override fun init() {
        // Nothing to init
    }

    override val menuItem: MenuItemInflater get() {
        return StandardMenuItemVH
    }

}
