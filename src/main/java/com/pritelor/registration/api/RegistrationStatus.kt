/*
 * A session registration's status as the registration service names it.
 */
package com.pritelor.registration.api

enum class RegistrationStatus(val value: String) {
    NotRegistered("not_registered"),
    Registered("registered"),
    WaitListed("waitlisted"),
    Mandatory("mandatory"),
    Full("full"),
    Closed("closed");

    companion object {
        /** The status of [value]; an unknown or missing value reads as NotRegistered. */
        fun from(value: String?): RegistrationStatus =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: NotRegistered
    }
}
