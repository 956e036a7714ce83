/*
 * Stand-in for Urban Airship's message center User: the credentials the inbox's pages are fetched
 * with.
 */
package com.urbanairship.messagecenter

class User(val id: String, val password: String)
