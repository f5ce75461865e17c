package com.solrivan.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.solrivan.app.Models.RealmObjects.RealmBasketProduct
import com.solrivan.app.Services.KeyCrypto
import com.solrivan.app.Utils.Network.RealmHelper
import com.solrivan.app.Utils.SharedPref
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppDataTest {

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun sharedPrefStoresAndReadsValues() {
        val prefs = SharedPref.getInstance(context)
        prefs.setValue("user_cart_id", "cart-1")
        prefs.setValue("savedVendorId", 42)
        prefs.setValue("subbedBoolean", true)
        prefs.setCryptoString("authToken", "token-1")

        assertEquals("cart-1", prefs.getStringValue("user_cart_id", null))
        assertEquals(42, prefs.getIntValue("savedVendorId", 0))
        assertEquals(true, prefs.getBoolValue("subbedBoolean", false))
        assertEquals("token-1", prefs.getCryptoString("authToken", null))

        prefs.removeKey("authToken")
        assertNull(prefs.getCryptoString("authToken", null))
    }

    @Test
    fun cryptoStringIsStoredSealed() {
        SharedPref.getInstance(context).setCryptoString("firstName", "Ann")
        val raw = context.getSharedPreferences("solrivan_prefs", 0).getString("firstName", null)
        assertNotEquals("Ann", raw)
    }

    @Test
    fun textSealedUnderAnotherKeyIsNotOpened() {
        assertEquals("", KeyCrypto().decryptAndDecode("sEvhNNLw0r1aMssSkd6BMNI/qbBuCw+X+N6kjGYLHbPwv8Vxh7VvMzXxiKwEOYVY"))
    }

    @Test
    fun realmStandInStoresAndReadsABasketProduct() {
        Realm.getDefaultInstance().executeTransaction { it.delete(RealmBasketProduct::class.java) }
        val line = JsonObject().apply {
            addProperty("productId", 12)
            addProperty("quantity", 2)
            addProperty("options", "1,2")
        }
        RealmHelper.cacheResponse(line, RealmBasketProduct::class.java)
        line.addProperty("quantity", 3)
        RealmHelper.cacheResponse(line, RealmBasketProduct::class.java)

        val stored = RealmHelper.queryRealm(RealmBasketProduct::class.java, "productId", "12")!!
        assertEquals(3, stored.quantity)
        assertEquals("1,2", stored.options)
        assertEquals(1, RealmHelper.queryRealmForAll(RealmBasketProduct::class.java)!!.size)
    }
}
