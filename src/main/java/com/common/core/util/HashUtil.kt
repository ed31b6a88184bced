package com.common.core.util

import java.security.MessageDigest

/**
 * Hashes a password before it is sent: SHA-256 of its UTF-8 bytes, as lowercase hex.
 */
class HashUtil {
    companion object {
        fun hash(text: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }
        }
    }
}
