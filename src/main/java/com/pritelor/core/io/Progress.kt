/*
 * How far a transfer has come: the bytes read so far out of the total expected.
 */
package com.pritelor.core.io

data class Progress(val bytesRead: Long, val bytesTotal: Long)
