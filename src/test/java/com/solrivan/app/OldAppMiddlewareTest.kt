package com.solrivan.app

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.PayOrderResponse
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.Utils.Network.BrandifyUtil
import com.solrivan.app.Utils.Network.Responses.AuthenticateResponse
import com.solrivan.app.Utils.Network.Responses.CreateAccountResponse
import com.solrivan.app.Utils.Network.Responses.JoinWaitlistResponse
import com.solrivan.app.Utils.Network.Responses.MenuDataResponse
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.Utils.Network.Responses.ValidateBasketResponse
import com.solrivan.app.Utils.SharedPref
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older app's requests, made through MasterMiddleware, reach the backend stand-in and its answers are parsed. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class OldAppMiddlewareTest {

    companion object {
        @JvmStatic @BeforeClass fun up() { System.setProperty("solrivan.backend.url", BackendStandIn.start()) }
        /**
         * Clearing the property after stopping leaves no URL to a stopped server for classes run
         * later in the same JVM.
         */
        @JvmStatic @AfterClass fun down() { BackendStandIn.stop(); System.clearProperty("solrivan.backend.url") }

        /** Runs [call] on a fresh middleware and waits for the answer under [keyword]; an "error" answer fails. */
        fun ask(keyword: String, call: (MasterMiddleware) -> Unit): String {
            // The listener callbacks fill this map and the polling loop reads it, so every access
            // is synchronized on the map itself.
            val answers = mutableMapOf<String, String?>()
            val m = MasterMiddleware(ApplicationProvider.getApplicationContext<Application>())
            m.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                // Answers are kept under the keyword the middleware reports, so the loop can wait
                // for one keyword while others arrive.
                override fun onDataLoaded(data: String?, k: String) { synchronized(answers) { answers[k] = data } }
                override fun onFailure(t: Throwable) { synchronized(answers) { answers["failure"] = t.toString() } }
            })
            call(m)
            val deadline = System.currentTimeMillis() + 10_000
            // Polls until the wanted keyword, an error or a failure is present, or until ten
            // seconds pass. Idling the main looper runs callbacks posted there, and the short
            // sleep leaves time to background work.
            while (synchronized(answers) { listOf(keyword, "error", "failure").none { it in answers } } && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // An error or a failure makes this fail and shows its text. On a timeout this passes,
            // and the !! below throws instead.
            assertEquals(null, answers["error"] ?: answers["failure"])
            return answers[keyword]!!
        }

        private fun json(vararg p: Pair<String, Any>) = JsonObject().apply {
            // Numbers and booleans keep their JSON types and a JsonArray is nested as it is;
            // anything else becomes a string. So "quantity" to 1 gives 1, while "vendorid" to
            // "24101" gives "24101".
            p.forEach { (k, v) -> if (v is Number) addProperty(k, v) else if (v is Boolean) addProperty(k, v) else if (v is JsonArray) add(k, v) else addProperty(k, v.toString()) }
        }

        /** A basket at store 101 holding one pancake stack; returns its id. */
        fun basketWithPancakes(): String {
            val basket = Gson().fromJson(ask("createNewBasket") { it.postData("createNewBasket", json("vendorid" to "24101"), true) }, Basket::class.java)
            val line = JsonArray().apply { add(json("productid" to "42001001", "quantity" to 1, "choices" to JsonArray())) }
            // The basket id goes as a separate argument. The answer is not parsed, only checked
            // for errors by ask.
            ask("addToBasket") { it.postBasketData("addToBasket", json("products" to line), basket.id, true) }
            return basket.id
        }

        /**
         * Places a guest cash order on the basket and parses the submission, whose orderRef later
         * serves as the pay-at-table code.
         */
        fun payInStore(cartId: String) = Gson().fromJson(ask("postOrderSubmission") {
            it.postBasketData("postOrderSubmission", json("billingmethod" to "cash", "usertype" to "guest", "firstname" to "Ann",
                "lastname" to "Lee", "emailaddress" to "ann@example.com", "contactnumber" to "6155550100"), cartId, true)
        }, SubmitBasketResponse::class.java)
    }

    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val gson = Gson()

    @Test
    fun createAccountThenSignIn() {
        val created = gson.fromJson(ask("createAccount") {
            it.postData("createAccount", json("firstname" to "Ann", "lastname" to "Lee", "emailaddress" to "ann@example.com", "password" to "secret-123"), true)
        }, CreateAccountResponse::class.java)
        assertEquals("ann@example.com", created.emailAddress)

        val signIn = gson.fromJson(ask("postSignIn") { it.postData("postSignIn", json("login" to "ann@example.com", "password" to "secret-123"), true) },
            AuthenticateResponse::class.java)
        assertEquals("Ann", signIn.user.firstname)
        assertTrue(signIn.user.authToken.isNotEmpty())
    }

    @Test
    fun storeSearchFindsStoresNearAPoint() {
        val request = BrandifyUtil.getLatLongRequestStructure(0, 36.2, -86.3, 36.2081, -86.3275, "locatorsearch")
        val xml = ask("getBrandifyLocations") { it.postData("getBrandifyLocations", json("xmlRequest" to request), true) }
        // The XML answer is converted to JSON, and the stores are read from collection.poi.
        val stores = BrandifyUtil.convertXMLResponseToJsonObject(xml)["collection"].asJsonObject["poi"]
        // poi may come as an array of stores or as a single object, so both forms are handled
        // before the first store's clientkey is read.
        assertEquals("101", (if (stores.isJsonArray) stores.asJsonArray[0] else stores).asJsonObject["clientkey"].asString)
    }

    @Test
    fun menuOfTheSavedStoreIsParsed() {
        // getData carries no store, so the vendor of store 101 is saved in preferences first.
        SharedPref.getInstance(context).setValue("savedVendorId", 24101)
        val menu = gson.fromJson(ask("getMenuProducts") { it.getData("getMenuProducts", true) }, MenuDataResponse::class.java)
        assertEquals("Breakfast", menu.categories.first().name)
    }

    @Test
    fun basketIsCreatedFilledValidatedAndSubmitted() {
        val cartId = basketWithPancakes()
        val valid = gson.fromJson(ask("basketValidation") { it.postBasketData("basketValidation", JsonObject(), cartId, true) }, ValidateBasketResponse::class.java)
        assertEquals(cartId, valid.basketId)
        val order = payInStore(cartId)
        assertEquals("Lebanon", order.vendorName)
    }

    @Test
    fun payAtTableQueriesAndPaysACheck() {
        val code = payInStore(basketWithPancakes()).orderRef
        // The code of a just-submitted order looks up its check at store 101; a null errorMessage
        // below means the check was found.
        val check = gson.fromJson(ask("query_order") { it.setOrderQuery(json("Store" to "101", "OrderCode" to code)) }, OrderQueryResponse::class.java)
        assertEquals(null, check.errorMessage)
        // The payment covers exactly the total the check asks for, and the gratuity is 0.
        val payment = json("AuthorizationToken" to "tok-1", "TokenType" to "CREDIT", "CardType" to "Visa", "PaymentAmount" to check.totalToPay)
        val paid = gson.fromJson(ask("pay_order") {
            it.setPayOrder(json("Store" to "101", "OrderCode" to code, "Gratuity" to 0, "Payments" to JsonArray().apply { add(payment) }))
        }, PayOrderResponse::class.java)
        // On failure, the response's own ErrorMessage is used as the assertion message.
        assertTrue(paid.ErrorMessage, paid.Success)
    }

    @Test
    fun joiningTheWaitlistGivesAConfirmation() {
        val body = json("firstName" to "Ann", "lastName" to "Lee", "phoneNumber" to "6155550100", "email" to "ann@example.com",
            "numberInParty" to 2, "emailSub" to false, "legalAck" to true, "clientKey" to 101)
        val joined = gson.fromJson(ask("setJoinWaitlist") { it.postData("setJoinWaitlist", body, true) }, JoinWaitlistResponse::class.java)
        assertEquals("Success", joined.actualResponse.status)
        assertEquals(2, joined.actualResponse.waitList.size)
    }
}
