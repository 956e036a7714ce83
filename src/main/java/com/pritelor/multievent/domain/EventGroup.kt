/*
 * A heading that events are listed under: its title and its place among the headings.
 */
package com.pritelor.multievent.domain

data class EventGroup(val title: String, val order: Int)
