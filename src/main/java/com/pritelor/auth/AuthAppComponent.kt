/*
 * The product's sign-in component: the product registers the implementation for the way its
 * attendees sign in (EBAuthAppComponent for the event platform's accounts).
 */
package com.pritelor.auth

import com.pritelor.core.AppComponent

interface AuthAppComponent : AppComponent
