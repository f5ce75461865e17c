package com.solrivan.stubs.backend

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BackendStandInTest {
    private val base = BackendStandIn.start()
    private var cookie: String? = null

    @After
    fun tearDown() = BackendStandIn.stop()

    private fun call(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        cookie?.let { c.setRequestProperty("Cookie", it) }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        c.getHeaderField("Set-Cookie")?.let { cookie = it.substringBefore(';') }
        return Json.parseToJsonElement(c.inputStream.bufferedReader().use { it.readText() }).jsonObject
    }

    private fun JsonObject.price(key: String) = this["Data"]!!.jsonObject["Price"]!!.jsonObject[key]!!.jsonPrimitive.double

    @Test
    fun cartRoundTripComputesTotalsAndEndsInOrderHistory() {
        assertTrue(call("POST", "/solrivan/api/cart/get", """{"storeId":"solrivan-101"}""")["Success"]!!.jsonPrimitive.boolean)
        val added = call(
            "POST", "/solrivan/api/cart/add",
            """{"storeProductId":"42001004","productChainId":"1004","quantity":2,"specialInstructions":"","recipient":"",
               "catalogName":"menu","storeId":"solrivan-101",
               "options":[{"OptionGroupId":3,"SelectedOptions":[{"OptionChainId":303,"OptionId":303,"OptionName":"Fried Okra","Cost":0.5}]}]}""",
        )
        assertEquals(27.98, added.price("Subtotal"), 0.001)
        assertEquals(2.73, added.price("TaxTotal"), 0.001)
        assertEquals(30.71, added.price("Total"), 0.001)

        val refused = call("POST", "/solrivan/api/cart/promocode/apply", """{"couponcode":"NOPE"}""")
        assertFalse(refused["Success"]!!.jsonPrimitive.boolean)
        assertEquals(25.22, call("POST", "/solrivan/api/cart/promocode/apply", """{"couponcode":"WELCOME5"}""").price("Total"), 0.001)

        val submitted = call(
            "POST", "/solrivan/api/cart/checkoutv2",
            """{"firstname":"Ann","lastname":"Lee","emailAddress":"ann@example.com","contactNumber":"6155550199",
               "paymentMethods":[{"billingMethod":"creditcard","billingSchemeId":"1","cardNumber":"4111111111111111",
               "expiryYear":2099,"expiryMonth":1,"cvv":"123"}]}""",
        )
        assertTrue(submitted["Success"]!!.jsonPrimitive.boolean)
        val number = submitted["Data"]!!.jsonObject["ConfirmationId"]!!.jsonPrimitive.content

        val history = call("GET", "/solrivan/api/order/OrdersByCustomer?startIndex=0&pageSize=10")["Data"]!!.jsonObject
        assertEquals(1, history["TotalCount"]!!.jsonPrimitive.int)
        assertEquals(number, history["Orders"]!!.jsonArray[0].jsonObject["OrderNumber"]!!.jsonPrimitive.content)
        assertFalse(call("POST", "/solrivan/api/cart/validate")["Success"]!!.jsonPrimitive.boolean)
    }
}
