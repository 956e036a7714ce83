/*
 * The interest action: marking a session as one the attendee is interested in.
 */
package com.pritelor.interests.action

import com.pritelor.actions.api.ActionType

object InterestActionType : ActionType("interest")
