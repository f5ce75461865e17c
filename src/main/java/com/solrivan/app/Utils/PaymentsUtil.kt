/*
 * Builds Google Pay API 2.0 JSON requests and the client that sends them. The readiness request
 * lists the card method alone, while the payment data request adds a gateway tokenization spec,
 * using the merchant order id passed in as the gateway merchant id, plus the final total in US
 * dollars and the merchant name. Both builders return null instead of throwing when JSON building
 * fails. createPaymentsClient ties the client to the given activity with the ENVIRONMENT_TEST
 * wallet environment, and microsToString turns cents into decimal text.
 */
package com.solrivan.app.Utils

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Google Pay requests for pay at table: the card methods, the readiness request and the payment
 * data request with the order's total.
 */
object PaymentsUtil {
    private const val ENVIRONMENT_TEST = 3
    private const val COUNTRY_CODE = "US"
    private const val CURRENCY_CODE = "USD"
    private const val GATEWAY = "vantiv"
    /**
     * Dividing any whole number of cents by 100 gives at most two decimals, so the HALF_EVEN
     * rounding in microsToString never changes a digit: 1234 gives "12.34", 100 gives "1.00", -5
     * gives "-0.05".
     */
    private val CENTS = BigDecimal(100)

    private fun baseRequest(): JSONObject = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    /**
     * A fresh object is built on each call, so the tokenization spec that cardPaymentMethod puts
     * on it never reaches the readiness request.
     */
    private fun baseCardPaymentMethod(): JSONObject {
        val parameters = JSONObject()
            .put("allowedAuthMethods", JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS")))
            .put("allowedCardNetworks", JSONArray(listOf("AMEX", "DISCOVER", "MASTERCARD", "VISA")))
        return JSONObject().put("type", "CARD").put("parameters", parameters)
    }

    private fun cardPaymentMethod(merchantOrderId: String): JSONObject {
        val tokenization = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject().put("gateway", GATEWAY).put("gatewayMerchantId", merchantOrderId))
        return baseCardPaymentMethod().put("tokenizationSpecification", tokenization)
    }

    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(ENVIRONMENT_TEST).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    /**
     * The readiness check needs no tokenization spec, so only the base card method is sent.
     */
    fun getIsReadyToPayRequest(): JSONObject? = try {
        baseRequest().put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod()))
    } catch (e: JSONException) {
        null
    }

    /**
     * price goes into totalPrice exactly as given, with no formatting or checks; for 1234 cents,
     * microsToString gives "12.34".
     */
    fun getPaymentDataRequest(price: String, merchantName: String, merchantOrderId: String): JSONObject? = try {
        baseRequest()
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(merchantOrderId)))
            .put("transactionInfo", JSONObject()
                .put("totalPrice", price)
                .put("totalPriceStatus", "FINAL")
                .put("countryCode", COUNTRY_CODE)
                .put("currencyCode", CURRENCY_CODE))
            .put("merchantInfo", JSONObject().put("merchantName", merchantName))
    } catch (e: JSONException) {
        null
    }

    /** Converts an amount in cents to a decimal string, e.g. 1234 -> "12.34". */
    fun microsToString(cents: Long): String =
        BigDecimal(cents).divide(CENTS).setScale(2, RoundingMode.HALF_EVEN).toString()
}
