/*
 * Where the attendee's roles are read from.
 */
package com.pritelor.core.user

import io.reactivex.rxjava3.core.Flowable

interface RoleStore {
    /** Each role the attendee holds, then completes. */
    fun getRoles(): Flowable<Role>
}
