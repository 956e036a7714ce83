/*
 * An app-wide component that a module registers with the product. The product calls init once,
 * after every module's components are registered.
 */
package com.pritelor.core

interface AppComponent {
    fun init() {}
}
