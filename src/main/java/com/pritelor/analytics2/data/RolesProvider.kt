/*
 * Gives the signed-in user's role codes as one comma-separated text for analytics.
 */
package com.pritelor.analytics2.data

interface RolesProvider {
    suspend fun getRolesList(): String
}
