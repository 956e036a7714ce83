/*
 * The state of an MVI list screen: loading, the rows, an error, and the list position to restore.
 */
package com.pritelor.mvi.model

interface MviListState<T> {
    val loading: Boolean
    val data: List<T>
    val error: Throwable?
    val position: Int?
}
