/*
 * A group the user belongs to for analytics (e.g. a role), with the traits sent for it.
 */
package com.pritelor.analytics2.data

interface Group {
    val groupId: String
    val traits: Map<String, Any>
}
