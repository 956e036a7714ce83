/*
 * The registration action: registering for a session or leaving it.
 */
package com.pritelor.registration.action

import com.pritelor.actions.api.ActionType

object RegistrationActionType : ActionType("registration")
