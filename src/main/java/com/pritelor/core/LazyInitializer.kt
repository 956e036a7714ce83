/*
 * Work that a module attaches to one of its components: the product runs it once, with the
 * registered component, after every module's components are registered and initialised, so it may
 * look up and extend the components of other modules.
 */
package com.pritelor.core

abstract class LazyInitializer<T> {
    abstract fun run(component: T)
}
