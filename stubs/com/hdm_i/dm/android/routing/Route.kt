/*
 * Stand-in for the indoor map SDK's route: the parts of a path, each with its edge kind, turn,
 * floors, weight (meters) and points.
 */
package com.hdm_i.dm.android.routing

import com.hdm_i.dm.android.routing.datatypes.Edge
import com.hdm_i.dm.android.routing.datatypes.Point

class Route(val parts: List<Part>) {

    class Part(
        val type: Int,
        val turnDirection: Int,
        val weight: Double,
        val routePoints: List<Point>,
        val exitFloorId: Int = routePoints.first().floor,
        val enterFloorId: Int = routePoints.last().floor,
        private val leavingBuilding: Boolean = false,
        private val enteringBuilding: Boolean = false,
    ) {
        fun IsGoingUp(): Boolean = type != Edge.EDGE_WALK && enterFloorId > exitFloorId
        fun IsGoinDown(): Boolean = type != Edge.EDGE_WALK && enterFloorId < exitFloorId
        fun IsLeavingBuilding(): Boolean = leavingBuilding
        fun IsEnteringBuilding(): Boolean = enteringBuilding

        companion object {
            const val TURN_NONE = 0
            const val TURN_LEFT = 1
            const val TURN_RIGHT = 2
        }
    }
}
