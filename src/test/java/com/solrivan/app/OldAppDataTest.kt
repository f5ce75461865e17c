/*
 * Checks that SharedPref's crypto strings are stored sealed in the solrivan_prefs file and read
 * back as plain text. It also checks that a value sealed with AES-GCM under a key already saved in
 * the key_crypto file is opened, and that KeyCrypto gives an empty string for text it cannot open.
 */
package com.solrivan.app

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.solrivan.app.Services.KeyCrypto
import com.solrivan.app.Utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppDataTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun cryptoStringIsStoredSealed() {
        val prefs = SharedPref.getInstance(context)
        prefs.setCryptoString("firstName", "Ann")
        val raw = context.getSharedPreferences("solrivan_prefs", 0).getString("firstName", null)
        // The raw preference holds something other than the plain name, while the getter below
        // still returns the name.
        assertNotEquals("Ann", raw)
        assertEquals("Ann", prefs.getCryptoString("firstName", null))
    }

    @Test
    fun cryptoStringSealedInAnEarlierRunIsOpened() {
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val iv = ByteArray(12)
        // With a 128-bit tag, the 3-byte name seals to 19 bytes; with the 12-byte IV put in front,
        // 31 bytes are Base64-encoded.
        val sealed = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv)) }.doFinal("Ann".toByteArray())
        context.getSharedPreferences("key_crypto", 0).edit().putString("key", Base64.encodeToString(key.encoded, Base64.NO_WRAP)).commit()
        context.getSharedPreferences("solrivan_prefs", 0).edit().putString("firstName", Base64.encodeToString(iv + sealed, Base64.NO_WRAP)).commit()
        // Both the key and the value are committed before SharedPref is asked for the name.
        OldAppTestSupport.freshPrefs()
        assertEquals("Ann", SharedPref.getInstance(context).getCryptoString("firstName", null))
    }

    @Test
    fun textSealedUnderAnotherKeyIsNotOpened() {
        assertEquals("", KeyCrypto().decryptAndDecode("sEvhNNLw0r1aMssSkd6BMNI/qbBuCw+X+N6kjGYLHbPwv8Vxh7VvMzXxiKwEOYVY"))
    }
}
