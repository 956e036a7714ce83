/*
 * Keyed hashes: the HMAC of a message under a key, as lower-case hex.
 */
package com.xomodigital.azimov.util

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object MathUtil {
    /** The [algorithm] (e.g. "HmacSHA256") HMAC of [message] under [key], UTF-8, in hex. */
    @JvmStatic
    fun hmac(key: String?, message: String, algorithm: String): String {
        val mac = Mac.getInstance(algorithm)
        val keyBytes = (key ?: "").toByteArray(Charsets.UTF_8)
        // An empty key equals a single zero byte once HMAC zero-pads it to the block size.
        mac.init(SecretKeySpec(if (keyBytes.isEmpty()) ByteArray(1) else keyBytes, algorithm))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
