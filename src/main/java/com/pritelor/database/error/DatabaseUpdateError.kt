/*
 * Why a database update check or download failed: the server answered with an error code, or the
 * version handed in is not one the service can send.
 */
package com.pritelor.database.error

open class DatabaseUpdateError(message: String?) : Exception(message)

/** The server answered [code] (an HTTP status or the body's error code) with [message]. */
class HttpDatabaseUpdateError(val code: Int, message: String?) : DatabaseUpdateError("HTTP $code: $message")

/** The version handed to the service is not of the type it sends. */
class InvalidVersionDatabaseUpdateError(message: String) : DatabaseUpdateError(message)
