/*
 * Builds the app's navigation menu from stored items, sections and per-item role requirements, and
 * picks which menu entry opens by default. Items are paired with their required roles, dropped
 * unless the signed-in user holds one of those roles or the item needs none, then numbered in
 * order and grouped by section id. Sections are walked in store order and each is emitted with a
 * stream of its menu items. When debug mode is on, a Diagnostics section and its tool items are
 * added after the stored data. The store flows are cached per instance, so repeated calls reuse
 * one load.
 */
package com.pritelor.core.navigation.domain

import android.net.Uri
import com.pritelor.beacon.BeaconDelegateManager
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.navigation.data.NavigationItem
import com.pritelor.core.navigation.data.NavigationRole
import com.pritelor.core.navigation.data.NavigationSection
import com.pritelor.core.navigation.data.NavigationStore
import com.pritelor.core.navigation.util.MenuLinkQueryUtil
import com.pritelor.core.user.Role
import com.pritelor.core.user.RoleStore
import com.pritelor.core.util.toJSONObject
import com.xomodigital.azimov.services.AttendeeApi
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe

/**
 * The debugMode lambda is read each time a menu is built, so a test can switch debug entries on or
 * off without touching global settings.
 */
class NavigationUseCase(
    private val navigationStore: NavigationStore,
    private val roleStore: RoleStore,
    private val attendeeApi: AttendeeApi,
    private val beaconManager: BeaconDelegateManager?,
    private val debugMode: () -> Boolean = DebugSettings::isEnabled
) {

    companion object {
        /**
         * Used both as the Diagnostics section id and as the id of the Diagnostics item, so that
         * item's section id matches the appended section.
         */
        private const val DEBUG_SECTION = -1
    }

    /**
     * The lazy, cached flows run each store query only once per use case and share the result
     * across every menu build.
     */
    private val navRoles: Flowable<NavigationRole> by lazy {
        navigationStore.getNavigationRoles().cache()
    }

    private val navItems: Flowable<NavigationItem> by lazy {
        navigationStore.getNavigationItems().cache()
    }

    private val navSections: Flowable<NavigationSection> by lazy {
        navigationStore.getNavigationSections().cache()
    }

    /**
     * Flattens all sections' items in section order and returns the first one marked as default,
     * or otherwise the first item overall; it completes empty when no item is visible.
     */
    fun getDefaultNavigationItem(): Maybe<NavMenuItem> {
        val itemsInSections =
            getNavigationItemsInSections()
                .concatMap { sectionItem ->
                    sectionItem.second
                }
                .cache()

        // prefer the first default selection item, otherwise the first item
        return itemsInSections
            .filter { item ->
                item.isDefaultSelection()
            }
            .firstElement()
            .switchIfEmpty(
                itemsInSections
                    .firstElement()
            )
    }

    fun getNavigationItemsInSections(): Flowable<Pair<NavMenuSection, Flowable<NavMenuItem>>> {
        // Cached because every item's role check subscribes to the user's roles again.
        val rolesFlow = roleStore.getRoles().cache()
        // Each item becomes its own group whose only value is a flow of its matching roles, which
        // yields item/role pairs for the role filter. The survivors are collected into one list so
        // indexes run across all sections, then collected by section id (each section's items in
        // store order) and cached for the per-section lookups below.
        val filteredGroupedItems =
            navItems
                .compose(debugItems())
                .groupBy(
                    { navItem ->
                        navItem
                    },
                    { (id) ->
                        navRoles
                            .filter { role ->
                                role.navigationId == id
                            }
                    }
                )
                .flatMap { itemRoles ->
                    itemRoles
                        .map { roles ->
                            Pair(itemRoles.key!!, roles)
                        }
                }
                .compose { items ->
                    filterByRole(items, rolesFlow)
                }
                .toList()
                .toFlowable()
                .flatMap { items -> menuItemIndex(items) }
                .toMultimap { indexedItem ->
                    indexedItem.second.sectionId
                }
                .flattenAsFlowable { sections -> sections.entries }
                .cache()
        // concatMap keeps sections in store order; a section with no visible items emits nothing
        // and so disappears from the menu.
        val filteredSections =
            navSections
                .compose(debugSection())
                .concatMap { section ->
                    val menuSection = section.toMenuSection()

                    filteredGroupedItems
                        .filter { indexedItem ->
                            indexedItem.key == section.id
                        }
                        .groupBy(
                            { menuSection },
                            { indexedItems ->
                                Flowable.fromIterable(indexedItems.value)
                                    .map { indexedItem ->
                                        indexedItem.second.toMenuItem(indexedItem.first)
                                    }
                            }
                        )
                        .flatMap { items ->
                            items
                                .map { menuItems ->
                                    Pair(items.key!!, menuItems)
                                }
                        }
                }

        return filteredSections
    }

    /**
     * Keeps an item when the user is logged in and any required role title equals a user role
     * title, ignoring case; otherwise keeps it only when it requires no roles. For example, an
     * item requiring "speaker" seen by a logged-out user loses every role to the login filter, and
     * since its role list is not empty it is dropped.
     */
    private fun filterByRole(
        items: Flowable<Pair<NavigationItem, Flowable<NavigationRole>>>,
        roles: Flowable<Role>
    ): Flowable<NavigationItem> = items
        .concatMap { item ->
            val navItem = item.first
            // Cached because the role list is subscribed twice, once to match and once to test for
            // emptiness.
            val requiredRoles = item.second.cache()

            requiredRoles
                .filter {
                    attendeeApi.isLoggedIn()
                }
                .flatMap { role ->
                    roles
                        .filter { userRole ->
                            userRole.title.equals(role.role, ignoreCase = true)
                        }
                        .map { userRole ->
                            navItem
                        }
                }
                .firstElement()
                .toFlowable()
                .switchIfEmpty(
                    requiredRoles
                        .isEmpty
                        .toFlowable()
                        .filter { empty ->
                            // no roles required
                            empty
                        }
                        .map { navItem }
                )
        }

    /**
     * Indexes count positions in the already filtered list across all sections, so with three
     * visible items split over two sections they are 0, 1 and 2 rather than restarting per
     * section.
     */
    private fun menuItemIndex(list: List<NavigationItem>): Flowable<Pair<Int, NavigationItem>> =
        Flowable.create<Pair<Int, NavigationItem>>({ emitter ->
            for (index in 0 until list.size) {
                emitter.onNext(Pair(index, list[index]))
            }

            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)

    /**
     * A default_selection query parameter marks the item whatever its value; otherwise the options
     * JSON decides, and a missing key or unparsable options leave it false.
     */
    private fun NavMenuItem.isDefaultSelection(): Boolean {
        val queryParam = MenuLinkQueryUtil.getQueryParameter(uri, "default_selection")
        var isDefaultSelection = (queryParam != null)

        if (!isDefaultSelection) {
            // determine the default selection from options
            if (options.isNotEmpty()) {
                try {
                    val json = options.toJSONObject()
                    val defaultSelectionStr = json.getString("default_selection")

                    if (defaultSelectionStr.isNotEmpty()) {
                        // "1" is handled separately because toBoolean is true only for "true",
                        // ignoring case.
                        if (defaultSelectionStr == "1") {
                            isDefaultSelection = true
                        } else {
                            isDefaultSelection = defaultSelectionStr.toBoolean()
                        }
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        return isDefaultSelection
    }

    /**
     * Copies the item into a menu item and adds the item's title as a title query parameter when
     * the link has none, so "/agenda" for title "Agenda" becomes "/agenda?title=Agenda".
     */
    internal fun NavigationItem.toMenuItem(
        index: Int = NAV_MENU_ITEM_NO_INDEX
    ): NavMenuItem {
        val updatedUri =
            linkUri
                .buildUpon()

        // set the title if not set
        val titleParam = linkUri.getQueryParameter("title")

        if (titleParam.isNullOrEmpty()) {
            updatedUri.appendQueryParameter("title", title)
        }

        return NavMenuItem(
            id,
            icon,
            title,
            updatedUri.build(),
            options,
            index
        )
    }

    private fun NavigationSection.toMenuSection() =
        NavMenuSection(
            id,
            title,
            pinned
        )

    /**
     * The login and beacon checks run when the menu is built, not when it is subscribed, so a
     * later sign-in only shows up on the next build.
     */
    private fun debugItems(): (Flowable<NavigationItem>) -> Flowable<NavigationItem> {
        return { upstream ->
            if (debugMode()) {
                // the first debug item should be the diagnostics button
                val debugItems = mutableListOf<NavigationItem>()

                debugItems.add(
                    NavigationItem(
                        DEBUG_SECTION,
                        DEBUG_SECTION,
                        "",
                        "Diagnostics",
                        Uri.parse("/debug")
                    )
                )

                // only show the auth debug tools link if the user is logged in
                if (attendeeApi.isLoggedIn()) {
                    // Auth tools get id -2 to stay apart from the Diagnostics item's -1.
                    debugItems.add(
                        NavigationItem(
                            -2,
                            DEBUG_SECTION,
                            "",
                            "Auth Debug Tools",
                            Uri.parse("/auth_debug")
                        )
                    )
                }
                
                // Add beacon debug tools
                if (beaconManager?.isFeatureEnabled() == true) {
                    debugItems.add(
                        NavigationItem(
                            -3,
                            DEBUG_SECTION,
                            "",
                            "Beacon Diagnostics",
                            Uri.parse("/beacon_debug")
                        )
                    )
                } else {
                    debugItems.add(
                        NavigationItem(
                            -3,
                            DEBUG_SECTION,
                            "",
                            "Beacon Status",
                            Uri.parse("/beacon_debug_status")
                        )
                    )
                }

                // Debug items go after the stored items, so they get the highest indexes and never
                // come before a stored item when the default falls back to the first one.
                upstream
                    .concatWith(
                        Flowable
                            .fromIterable(debugItems)
                    )
            } else {
                upstream
            }
        }
    }

    private fun debugSection(): (Flowable<NavigationSection>) -> Flowable<NavigationSection> {
        return { upstream ->
            if (debugMode()) {
                // Uses the same id as the debug items' section so the section lookup pairs them
                // with this section.
                val debugSection = NavigationSection(DEBUG_SECTION, "Diagnostics")

                // Appended last, so the Diagnostics section always shows after the stored
                // sections.
                upstream
                    .concatWith(
                        Flowable
                            .just(debugSection)
                    )
            } else {
                upstream
            }
        }
    }
}
