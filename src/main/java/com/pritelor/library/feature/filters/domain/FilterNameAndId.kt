/*
 * An option of the schedule's public/private selector: the name it shows and the easy filter id
 * it stands for (e.g. "PublicSession").
 */
package com.pritelor.library.feature.filters.domain

data class FilterNameAndId(val name: String, val id: String)
