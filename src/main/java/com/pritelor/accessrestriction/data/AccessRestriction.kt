/*
 * Pairs an id with an allowed value, both Long.
 */
package com.pritelor.accessrestriction.data

/**
 * As a data class, equality compares both id and allowed.
 */
data class AccessRestriction(val id: Long, val allowed: Long)
