/*
 * Marks the registration action active only for a RegistrationActionModel whose registration
 * status is one of the accepted values below; a model of any other type yields false.
 */
package com.pritelor.registration.action

import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.registration.action.data.RegistrationActionModel
import com.pritelor.registration.api.RegistrationStatus

object RegistrationActionActivePredicate : ActionActivePredicate(
    RegistrationActionType,
    { val model = this
        if (model is RegistrationActionModel)
            /**
             * Any status outside these three leaves the action inactive.
             */
            arrayOf(
                RegistrationStatus.WaitListed,
                RegistrationStatus.Registered,
                RegistrationStatus.Mandatory
            ).contains(model.registration.status)
        else false
    }
)
