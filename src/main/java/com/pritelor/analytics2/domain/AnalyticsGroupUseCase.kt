/*
 * Sends analytics group calls for the user's roles.
 */
package com.pritelor.analytics2.domain

import com.pritelor.core.user.Role

interface AnalyticsGroupUseCase {
    fun group(roles: List<Role>)
    fun group(role: Role)
}
