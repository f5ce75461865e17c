/*
 * Builds XML request bodies for a payment gateway's online API and turns its XML replies into Gson
 * objects. Every caller value is escaped before it goes into element text or attributes, and each
 * body is sent as text/xml. The balance reply parser keeps only the cnpOnlineResponse element.
 */
package com.solrivan.app.Utils

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException

object XmlUtil {

    /**
     * Converts the reply to org.json, takes its cnpOnlineResponse object and reparses that as
     * Gson; a JSONException, such as one from a missing element, returns an empty object.
     */
    fun convertGCBalanceXMLResponseToJsonObject(response: String) : JsonObject {
        var jsonObject : JsonObject = JsonObject()
        val jsonParser = JsonParser()

        try {
            val jsonResponse = XmlToJson.Builder(response).build().toJson()
            val cnpOnlineResponse = jsonResponse!!.getJSONObject("cnpOnlineResponse")

            if (cnpOnlineResponse != null) {
                jsonObject = jsonParser.parse(cnpOnlineResponse.toString()) as JsonObject
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject
    }

    // Escapes a value for use inside XML text or attribute content
    private fun escapeXml(value: String): String = value
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    /**
     * Registers a pay-page registration id for a token; the merchant id fills both the merchantId
     * and customerId attributes, and the request id and order id come from the caller.
     */
    fun getRegistrationTokenRequest(user: String, password: String, paypageRegistrationId: String, reportGroup: String, id: String, orderId: String, merchantId: String): RequestBody{
        // Each value passes through escapeXml, which replaces & first so later entities are not
        // escaped again: "a&<b" becomes "a&amp;&lt;b".
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<cnpOnlineRequest version=\"12.1\" xmlns=\"http://www.vantivcnp.com/schema\" merchantId=\"${escapeXml(merchantId)}\">\n" +
                "<authentication>\n" +
                "   <user>${escapeXml(user)}</user>\n" +
                "   <password>${escapeXml(password)}</password>\n" +
                "</authentication>\n" +
                "<registerTokenRequest id=\"${escapeXml(id)}\" reportGroup=\"${escapeXml(reportGroup)}\" customerId=\"${escapeXml(merchantId)}\">\n" +
                "   <orderId>${escapeXml(orderId)}</orderId>\n" +
                "   <paypageRegistrationId>${escapeXml(paypageRegistrationId)}</paypageRegistrationId>\n" +
                "</registerTokenRequest>\n" +
                "</cnpOnlineRequest>\n"
        return RequestBody.create("text/xml".toMediaTypeOrNull(), xml)
    }

    /**
     * Asks for a gift card balance; the reportGroup value also fills the merchantId attribute, and
     * the card type, number and PIN go in a card element.
     */
    fun giftCardBalanceRequest(user: String, password: String, orderSource: String, reportGroup: String, orderId: String, customerId: String, type: String, number: String, pin: String): RequestBody {
        // Each balance inquiry gets a fresh random UUID as its id, so no two requests share one.
        val xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<cnpOnlineRequest version=\"12.1\" xmlns=\"http://www.vantivcnp.com/schema\" merchantId=\"${escapeXml(reportGroup)}\">\n" +
                "<authentication>\n" +
                "   <user>${escapeXml(user)}</user>\n" +
                "   <password>${escapeXml(password)}</password>\n" +
                "</authentication>\n" +
                "<balanceInquiry id=\"${UUID.randomUUID()}\" reportGroup=\"${escapeXml(reportGroup)}\" customerId=\"${escapeXml(customerId)}\">\n" +
                "   <orderId>${escapeXml(orderId)}</orderId>\n" +
                "   <orderSource>${escapeXml(orderSource)}</orderSource>\n" +
                "<card>\n" +
                "   <type>${escapeXml(type)}</type>\n" +
                "   <number>${escapeXml(number)}</number>\n" +
                "   <pin>${escapeXml(pin)}</pin>\n" +
                "</card>\n" +
                "</balanceInquiry>\n" +
                "</cnpOnlineRequest>\n"
        return RequestBody.create("text/xml".toMediaTypeOrNull(), xml)
    }
}
