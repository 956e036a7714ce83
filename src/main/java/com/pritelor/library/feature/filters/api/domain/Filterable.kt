/*
 * Marks an item that filters can test (a session, a meeting, any schedule item).
 */
package com.pritelor.library.feature.filters.api.domain

interface Filterable
