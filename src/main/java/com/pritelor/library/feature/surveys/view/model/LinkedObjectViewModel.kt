/*
 * A data object a survey row is about, by object type and id.
 */
package com.pritelor.library.feature.surveys.view.model

data class LinkedObjectViewModel(val type: String, val id: String)
