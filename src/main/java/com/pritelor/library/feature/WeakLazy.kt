/*
 * A lazy property that holds its value weakly: the value is built on first read, kept while
 * something else still refers to it, and built again on a read after it was collected.
 */
package com.pritelor.library.feature

import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : Any> weakLazy(initializer: () -> T): ReadOnlyProperty<Any?, T> = object : ReadOnlyProperty<Any?, T> {
    private var reference = WeakReference<T>(null)

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        reference.get() ?: initializer().also { reference = WeakReference(it) }
}
