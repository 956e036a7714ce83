/*
 * Where the side menu's entries, sections and role links come from.
 */
package com.pritelor.core.navigation.data

import io.reactivex.rxjava3.core.Flowable

interface NavigationStore {
    fun getNavigationItems(): Flowable<NavigationItem>
    fun getNavigationSections(): Flowable<NavigationSection>
    fun getNavigationRoles(): Flowable<NavigationRole>
}
