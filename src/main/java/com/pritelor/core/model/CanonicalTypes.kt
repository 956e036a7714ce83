/*
 * The object types that features share.
 */
package com.pritelor.core.model

/**
 * Defines the shared ObjectType values for sessions and categories. SESSION_OBJECT_TYPES gathers
 * the session, private session and locked session types into one set, and membership works by type
 * name because ObjectType is a data class.
 */
object CanonicalTypes {
    @JvmField val SESSION_OBJECT_TYPE = ObjectType("session")
    @JvmField val PRIVATE_SESSION_OBJECT_TYPE = ObjectType("private_session")
    @JvmField val LOCKED_SESSION_OBJECT_TYPE = ObjectType("locked_session")
    @JvmField val SESSION_CATEGORY_OBJECT_TYPE = ObjectType("session_category")
    @JvmField val VENUE_CATEGORY_OBJECT_TYPE = ObjectType("venue_category")

    /** Sessions of every kind. */
    @JvmField val SESSION_OBJECT_TYPES = setOf(SESSION_OBJECT_TYPE, PRIVATE_SESSION_OBJECT_TYPE, LOCKED_SESSION_OBJECT_TYPE)
}
