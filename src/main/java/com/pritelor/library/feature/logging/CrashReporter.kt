/*
 * Where crash reports go: tags (attributes) and the user id attached to every report.
 */
package com.pritelor.library.feature.logging

interface CrashReporter {
    fun setAttribute(key: String, value: Any)
    fun clearAttribute(key: String)
    fun clearAttributes()
    fun setUserId(user: String)
    fun clearUserId()
}
