/*
 * The type of an object the app shows (a session, a venue category...), by its type name.
 */
package com.pritelor.core.model

data class ObjectType(val type: String)
