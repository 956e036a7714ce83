/*
 * A filter's applied value, stored by the filter's name.
 */
package com.pritelor.library.feature.filters.data.model

data class FilterValue(val name: String, val value: Any?)
