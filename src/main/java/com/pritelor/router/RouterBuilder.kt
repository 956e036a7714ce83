/*
 * Assembles Routers from ordered lists of Scope objects. The companion factories build default
 * graphs: the legacy graph puts debug, event-picker, coming-soon and first-screen scopes ahead of
 * a catch-all route, and the event graph runs the event-selection pipeline before a catch-all
 * route. Caller scopes are always placed first. Builder instances collect scopes through addScope
 * and either build a router from them alone or pass them as overrides to a factory, using
 * routeAction as the final step that turns the routed context into a Fragment.
 */
package com.pritelor.router

import android.net.Uri

import androidx.fragment.app.Fragment

import com.pritelor.router.data.Route
import com.pritelor.router.data.RoutingContext
import com.pritelor.router.data.failed
import com.pritelor.router.data.finished
import com.pritelor.router.error.RouteMatchNotFoundException
import com.pritelor.router.scope.DebugRouteScope
import com.pritelor.router.scope.EventPickerRouteScope
import com.pritelor.router.scope.GetFirstScreenScope
import com.pritelor.router.scope.ShowComingSoonEventsRouteScope
import com.pritelor.router.scope.SingleRouteScope
import com.xomodigital.azimov.pojo.Nav

/**
 * Utility for building a chain of responsibility for deeplinks.
 */
open class RouterBuilder {

    companion object {
        /**
         * Key under which routeAction stores the Fragment that was resolved for the deeplink.
         */
        const val DATA_FRAGMENT: String = "fragment"

        /**
         * Creates a router with a default object graph of routes and pipelines
         * that falls back to the legacy deeplink processor.
         *
         * @param overrideScopes List of overriding scopes routes in the scopes set
         *                       will take priority over the default scopes.
         * @param legacyAction The action to run upon complete of the routing
         *                     pipeline.
         */
        fun createLegacyRouter(
            overrideScopes: List<Scope> = emptyList(),
            legacyAction: (RoutingContext) -> RoutingContext
        ): Router {

            // "*" makes this route the catch-all that handles whatever the earlier scopes leave
            // unmatched.
            val route = Route(
                "*",
                "Routes all legacy deeplinks to the existing deeplink processor",
                legacyAction
            )

            // The catch-all route is wrapped in a scope with no pipelines, so legacy deeplinks
            // reach legacyAction directly.
            val scope = SingleRouteScope("", route = route)

            /**
             * Override scopes always take priority over the default scopes.
             */
            val scopes = overrideScopes.union(
                listOf(
                    DebugRouteScope(),
                    EventPickerRouteScope(),
                    ShowComingSoonEventsRouteScope(),
                    GetFirstScreenScope(),
                    scope
                )
            )

            // union returns an insertion-ordered Set, so toList keeps the override scopes first. A
            // scope equal to a default one appears only once, at its override position.
            return DefaultRouter(scopes.toList())
        }

        /**
         * Creates a router with a default object graph of routes and pipelines
         * for event deeplink routing.
         *
         * @param overrideScopes List of overriding scopes routes in the scopes set
         *                       will take priority over the default scopes.
         * @param eventAction The action to run upon complete of the routing
         *                     pipeline.
         */
        fun createEventRouter(
            overrideScopes: List<Scope> = emptyList(),
            eventAction: (RoutingContext) -> RoutingContext
        ): Router {

            val route = Route(
                "*",
                "Routes all event deeplinks to the existing deeplink processor",
                eventAction
            )

            // Stage order is required: each stage reads keys written by the ones before it, for
            // example "event" from the lookup stage and DATA_CURRENT_EVENT from the current-event
            // and deselect stages.
            val pipelines = listOf(
                DefaultPipeline(
                    "Event Selection Pipeline",
                    listOf(
                        PipelineStageFactory.createEventExistsStage(),
                        PipelineStageFactory.createComingSoonStage(),
                        PipelineStageFactory.createCurrentEventStage(),
                        PipelineStageFactory.createDeselectEventStage(),
                        PipelineStageFactory.createEventLoginRequiredStage(),
                        PipelineStageFactory.createSelectEventStage(),
                        PipelineStageFactory.createGetFirstScreenPipelineStage()
                    )
                )
            )

            // The pipeline runs before the wildcard route, so eventAction sees the context after
            // event selection and first-screen lookup.
            val scope = SingleRouteScope("", pipelines, route)

            /**
             * Override scopes always take priority over the default scope.
             */
            val scopes = overrideScopes.union(
                listOf(
                    scope
                )
            )

            // Same ordering rule as the legacy router: overrides first, then the event scope.
            return DefaultRouter(scopes.toList())
        }
    }

    /**
     * Backing list of scopes created and added to
     * the RouterBuilder.
     */
    private val scopes: MutableList<Scope> = mutableListOf()

    /**
     * Adds the provided scope to the RouterBuilder.
     *
     * @return the RouterBuilder
     */
    fun addScope(scope: Scope): RouterBuilder {
        // Scopes keep the order they are added in, which is the order DefaultRouter receives them.
        scopes.add(scope)
        return this
    }

    /**
     * Builds and initializes a new Router with the added scopes.
     *
     * @return Router with these scopes added
     */
    fun build(): Router {
        return DefaultRouter(scopes)
    }

    /**
     * Builds a router with a single legacy route scope. If existing scopes have been added
     * to the Builder, those will still be applied before this scope for when there are
     * multiple scopes requiring a fallback to the legacy routing behavior.
     */
    fun buildLegacyRouter(): Router {
        // The added scopes become overrides, so they are placed before the default legacy scopes.
        return createLegacyRouter(
            scopes,
            ::routeAction
        )
    }

    /**
     * Same as buildLegacyRouter, but the added scopes come before the event-selection scope.
     */
    fun buildEventRouter(): Router {
        return createEventRouter(
            scopes,
            ::routeAction
        )
    }

    /**
     * Resolves the deeplink's own rawPath first, then falls back to the first screen found by the
     * pipeline. An unrecognised rawPath with "firstScreenUri" set to a known screen opens that
     * screen, and with neither the route fails. "rawPath" must be present, or the non-null
     * assertion throws.
     */
    internal fun routeAction(context: RoutingContext): RoutingContext {
        val fragment: Fragment? = Nav(Uri.parse(context.data["rawPath"]!! as String)).fragment()
        if (fragment != null) {
            return context.update(
                mapOf(
                    DATA_FRAGMENT to fragment
                )
            ).finished()
        }

        // The first-screen stage adds this key only with a non-null uri, which the String cast
        // relies on.
        if (context.data.containsKey(PipelineStageFactory.DATA_FIRST_SCREEN_URI)) {
            val firstScreenNav =
                Nav(Uri.parse(context.data[PipelineStageFactory.DATA_FIRST_SCREEN_URI] as String))

            if (firstScreenNav.fragment() != null) {
                return context.update(
                    mapOf(
                        DATA_FRAGMENT to firstScreenNav.fragment()
                    )
                ).finished()
            }
        }

        // Reached when neither the deeplink path nor the event's first screen maps to a Fragment.
        return context.failed(RouteMatchNotFoundException("Unrecognized deeplink."))
    }
}
