/*
 * Pairs the class a component is looked up by with its implementation and, optionally, the lazy
 * initializer the product runs for it once registration is complete.
 */
package com.pritelor.core

import kotlin.reflect.KClass

class ComponentBundle<T : Any>(
    val componentClass: KClass<T>,
    val component: T,
    val lazyInitializer: LazyInitializer<T>? = null,
)
