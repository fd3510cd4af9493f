package com.shop.pos.data

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.io.encoding.Base64

/**
 * Password hashing with the JDK's PBKDF2.
 *
 * Stored form: `<iterations>$<salt base64>$<hash base64>`.
 * Verification re-derives from the stored salt and iteration count, so the
 * cost can be raised later without invalidating existing accounts.
 */
object PasswordHasher {

    private const val ITERATIONS = 100_000
    private const val KEY_BITS = 256

    fun hash(password: String): String {
        // A fresh 16-byte salt per call, so equal passwords store different strings.
        val salt = ByteArray(16)
        SecureRandom().nextBytes(salt)
        val hash = pbkdf2(password, salt, ITERATIONS)
        return "$ITERATIONS$" + Base64.encode(salt) + "$" + Base64.encode(hash)
    }

    fun verify(password: String, stored: String): Boolean {
        // '$' is not in the Base64 alphabet, so a well-formed record always splits into exactly
        // three parts.
        val parts = stored.split('$')
        if (parts.size != 3) return false
        val iterations = parts[0].toIntOrNull() ?: return false
        // Bounds the cost read from storage, so an out-of-range record cannot make verification
        // run arbitrarily long or reach PBEKeySpec with zero.
        if (iterations !in 1..2_000_000) return false
        return try {
            val salt = Base64.decode(parts[1])
            val expected = Base64.decode(parts[2])
            val actual = pbkdf2(password, salt, iterations)
            // Constant-time comparison.
            MessageDigest.isEqual(actual, expected)
        } catch (_: IllegalArgumentException) {
            // Malformed Base64 counts as a mismatch rather than an error.
            false
        }
    }

    private fun pbkdf2(password: String, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, KEY_BITS)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        return factory.generateSecret(spec).encoded
    }
}
