package com.solrivan.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivan.app.Services.KeyCrypto
import com.solrivan.app.Utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppDataTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun cryptoStringIsStoredSealed() {
        val prefs = SharedPref.getInstance(context)
        prefs.setCryptoString("firstName", "Ann")
        val raw = context.getSharedPreferences("solrivan_prefs", 0).getString("firstName", null)
        assertNotEquals("Ann", raw)
        assertEquals("Ann", prefs.getCryptoString("firstName", null))
    }

    @Test
    fun textSealedUnderAnotherKeyIsNotOpened() {
        assertEquals("", KeyCrypto().decryptAndDecode("sEvhNNLw0r1aMssSkd6BMNI/qbBuCw+X+N6kjGYLHbPwv8Vxh7VvMzXxiKwEOYVY"))
    }
}
