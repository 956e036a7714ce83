/*
 * The access rule the product uses by default: a session without access roles is allowed; one
 * with them is allowed when the signed-in attendee holds one of those roles (by role code, from the
 * user database's roles table), and otherwise hidden or locked as the session says.
 */
package com.pritelor.accessrestriction.domain

import com.pritelor.core.user.DefaultRoleStore
import com.xomodigital.azimov.enums.DataObjectStatus
import com.xomodigital.azimov.interfaces.AccessRestrictionValidator
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.EventWithRestriction
import com.xomodigital.azimov.services.AttendeeApi

open class RoleAccessRestrictionValidator : AccessRestrictionValidator {

    override fun valid(event: EventWithRestriction): DataObjectStatus {
        if (event.accessRoles.isEmpty()) return DataObjectStatus.ALLOWED
        val held = if (AttendeeApi.getInstance().isLoggedIn()) {
            DefaultRoleStore(UserData.getInstance().getdb()).getRoles()
                .toList().blockingGet().mapNotNull { it.roleCode?.lowercase() }.toSet()
        } else {
            emptySet()
        }
        return when {
            event.accessRoles.any { it.lowercase() in held } -> DataObjectStatus.ALLOWED
            event.hiddenWhenRestricted -> DataObjectStatus.INVISIBLE
            else -> DataObjectStatus.LOCKED
        }
    }
}
