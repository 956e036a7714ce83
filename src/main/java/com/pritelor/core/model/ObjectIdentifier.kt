/*
 * Names one object: its type and its id.
 */
package com.pritelor.core.model

data class ObjectIdentifier(val objectType: ObjectType, val id: String)
