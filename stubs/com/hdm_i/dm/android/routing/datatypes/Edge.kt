/*
 * Stand-in for the indoor map SDK's route edge kinds.
 */
package com.hdm_i.dm.android.routing.datatypes

object Edge {
    const val EDGE_WALK = 0
    const val EDGE_STAIR = 1
    const val EDGE_LIFT = 2
}
