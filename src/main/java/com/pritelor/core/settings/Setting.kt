/*
 * A setting looked up by key in one source: the result says which key was asked for, the source
 * it was looked up in, its value and whether the key was found there.
 */
package com.pritelor.core.settings

object Setting {
    class Result<T>(
        val key: String,
        val source: String,
        val value: T?,
        private val found: Boolean
    ) {
        fun hasFoundResult(): Boolean = found
    }
}
