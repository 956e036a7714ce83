/*
 * Short ways to reach the running product and look up its app or screen components by Kotlin
 * class.
 */
package com.pritelor.core.util

import com.pritelor.core.model.Product
import kotlin.reflect.KClass

/** The running product. */
fun Product(): Product = Product.getInstance()

/** The app or screen component registered for [componentClass]. */
operator fun <T : Any> Product.get(componentClass: KClass<T>): T = lookUp(componentClass.java)

inline fun <reified T : Any> Product.get(): T = get(T::class)

@JvmName("getFrom")
fun <T : Any> get(product: Product, componentClass: KClass<T>): T = product.get(componentClass)
