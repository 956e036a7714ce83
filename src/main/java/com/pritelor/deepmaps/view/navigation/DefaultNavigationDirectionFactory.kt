/*
 * Turns a routing Route.Part into a line of turn-by-turn text and a drawable, and formats
 * distances for display. Both per-part methods run the same ordered checks: stair or lift moves
 * first, then left and right turns, then going straight, then leaving or entering a building, and
 * finally arrival. Text comes from templates in DeepMapConfig whose placeholders are filled with a
 * floor label or a localized distance. Distances are read from the part's weight as meters and
 * shown in meters or feet, depending on config.usesMetric().
 */
package com.pritelor.deepmaps.view.navigation

import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.R
import com.hdm_i.dm.android.routing.Route
import com.hdm_i.dm.android.routing.datatypes.Edge
import com.xomodigital.azimov.Controller
import kotlin.math.roundToInt

/**
 * Open so that a subclass can override the template-filling helpers while keeping the branch
 * order.
 */
open class DefaultNavigationDirectionFactory(val config: DeepMapConfig) : NavigationDirectionFactory {
    companion object {
        /**
         * Placeholders that buildStringWithDistance and buildStringWithLevel replace inside the
         * config templates.
         */
        const val DISTANCE_KEY = "{:distance:}"
        const val LEVEL_KEY = "{:level-name:}"
    }

    /**
     * Order matters: a stair or lift part never reaches the turn checks. A straight part with
     * positive weight returns before the building checks, so leaving or entering is only reported
     * when no earlier branch matched.
     */
    override fun getDescriptionForRoutePart(routePart: Route.Part): String {
        return if (routePart.type == Edge.EDGE_STAIR && routePart.IsGoingUp()) {
            buildStringWithLevel(config.getDirectionsUpStairs(), routePart.enterFloorId)
        } else if (routePart.type == Edge.EDGE_LIFT && routePart.IsGoinDown()) {
            buildStringWithLevel(config.getDirectionsDownElevator(), routePart.enterFloorId)
        } else if (routePart.type == Edge.EDGE_STAIR && routePart.IsGoinDown()) {
            buildStringWithLevel(config.getDirectionsDownStairs(), routePart.enterFloorId)
        } else if (routePart.type == Edge.EDGE_LIFT && routePart.IsGoingUp()) {
            buildStringWithLevel(config.getDirectionsUpElevator(), routePart.enterFloorId)
        } else if (routePart.turnDirection == Route.Part.TURN_LEFT) {
            buildStringWithDistance(config.getDirectionsTurnLeft(), routePart.weight)
        } else if (routePart.turnDirection == Route.Part.TURN_RIGHT) {
            buildStringWithDistance(config.getDirectionsTurnRight(), routePart.weight)
        } else if (routePart.turnDirection == Route.Part.TURN_NONE && routePart.weight > 0) {
            buildStringWithDistance(config.getDirectionsGoStraight(), routePart.weight)
        } else if (routePart.IsLeavingBuilding()) {
            config.getDirectionsLeavingBuilding()
        } else if (routePart.IsEnteringBuilding()) {
            config.getDirectionsEnteringBuilding()
        } else {
            // Reached only when no earlier branch matched: a weight of exactly 0.0 means arrival,
            // and any other weight falls back to the go-straight text.
            if (routePart.weight == 0.0) {
                config.getDirectionsArrivedAtDestination()
            } else {
                buildStringWithDistance(config.getDirectionsGoStraight(), routePart.weight)
            }

        }
    }

    /**
     * Any of the following actions can have an image:
     * stair up, stair down, lift up, lift down, turn left, turn right, travel forward,
     * destination reached, leave building, or enter building.
     *
     * @return an image resource to use for this route part.
     */
    override fun getImageResourceForRoutePart(routePart: Route.Part): Int {
        // Follows the same branch order as getDescriptionForRoutePart, so the icon matches the
        // text chosen for the same part.
        return if (routePart.type == Edge.EDGE_STAIR && routePart.IsGoingUp()) {
            R.drawable.deepmaps_navigation_travel_up_stairs
        } else if (routePart.type == Edge.EDGE_STAIR && routePart.IsGoinDown()) {
            R.drawable.deepmaps_navigation_travel_down_stairs
        } else if (routePart.type == Edge.EDGE_LIFT && routePart.IsGoinDown()) {
            R.drawable.deepmaps_navigation_travel_down_elevator
        } else if (routePart.type == Edge.EDGE_LIFT && routePart.IsGoingUp()) {
            R.drawable.deepmaps_navigation_travel_up_elevator
        } else if (routePart.turnDirection == Route.Part.TURN_LEFT) {
            R.drawable.deepmaps_navigation_turn_left
        } else if (routePart.turnDirection == Route.Part.TURN_RIGHT) {
            R.drawable.deepmaps_navigation_turn_right
        } else if (routePart.turnDirection == Route.Part.TURN_NONE && routePart.weight > 0) {
            R.drawable.deepmaps_navigation_travel_forward
        } else if (routePart.IsLeavingBuilding()) {
            R.drawable.deepmaps_navigation_exit_building
        } else if (routePart.IsEnteringBuilding()) {
            R.drawable.deepmaps_navigation_enter_building
        } else {
            if (routePart.weight == 0.0) {
                R.drawable.deepmaps_navigation_destination_reached
            } else {
                R.drawable.deepmaps_navigation_travel_forward
            }

        }
    }

    /**
     * The weight is rounded to a whole number before formatting. For example, a weight of 10.0
     * gives "10" in metric, and 10.0 * 3.28084 = 32.8 rounds to "33" otherwise.
     */
    override fun getLocalizedDistanceForWeight(weight: Double): String {
        return if (config.usesMetric()) {
            Controller.getContext().getString(R.string.deepmaps_navigation_view_route_details_meters,
                    weight.roundToInt().toString())!!
        } else {
            // weight is in meters; 3.28084 feet per meter
            val feet = weight * 3.28084
            Controller.getContext().getString(R.string.deepmaps_navigation_view_route_details_feet,
                    feet.roundToInt().toString())!!
        }
    }

    /**
     * Replaces every occurrence of LEVEL_KEY with the long label that config gives for the floor
     * id. A template without the key comes back unchanged.
     */
    open fun buildStringWithLevel(rawString: String, level: Int): String {
        return rawString.replace(LEVEL_KEY, config.getLongLabelForLevel(level))
    }

    /**
     * Replaces every occurrence of DISTANCE_KEY with the result of getLocalizedDistanceForWeight
     * for this distance.
     */
    open fun buildStringWithDistance(rawString: String, distance: Double): String {
        return rawString.replace(DISTANCE_KEY, getLocalizedDistanceForWeight(distance))
    }
}
