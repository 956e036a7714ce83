/*
 * A data object a survey or an answer is about, by its object type and id (e.g. "event" and the
 * event code).
 */
package com.pritelor.library.feature.surveys.domain

data class LinkedObjectDTO(val type: String, val id: String)
