package com.solrivan.app.Services

import android.content.Context
import android.util.Base64
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Seals strings with an AES key (AES/GCM, a fresh IV per value, the IV put in front of the
 * ciphertext, all Base64-encoded) and opens what was sealed under it. Given a context, the key is
 * this install's own, made on first use and kept in the app's private preferences, so values
 * sealed in one run open in the next; without one, the key lives only as long as the process.
 * Text sealed under any other key can't be opened here and yields an empty string.
 */
class KeyCrypto @JvmOverloads constructor(context: Context? = null) {

    private val key: SecretKey = if (context == null) processKey else savedKey(context)

    fun encryptAndEncode(plainText: String): String {
        val iv = ByteArray(IV_LENGTH)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    fun decryptAndDecode(encoded: String): String {
        if (encoded.isEmpty()) {
            return ""
        }
        return try {
            val bytes = Base64.decode(encoded, Base64.NO_WRAP)
            if (bytes.size <= IV_LENGTH) {
                return ""
            }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_LENGTH = 12
        private const val TAG_BITS = 128

        private const val KEY_PREFS = "key_crypto"
        private const val KEY_NAME = "key"

        private val processKey: SecretKey by lazy { newKey() }

        private fun newKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()

        @Synchronized
        private fun savedKey(context: Context): SecretKey {
            val prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE)
            prefs.getString(KEY_NAME, null)?.let { return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES") }
            return newKey().also { prefs.edit().putString(KEY_NAME, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).commit() }
        }
    }
}
