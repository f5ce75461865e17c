/*
 * Builds the JSON request objects for the Google Pay API and reads the payment result back. The
 * private builders stack up: baseCardPaymentMethod sets the networks, auth methods and
 * billing-address rules, cardPaymentMethod adds gateway tokenization, and the public request
 * methods nest these under a fresh baseRequest. isReadyToPayRequest uses the card method without
 * tokenization, while getPaymentDataRequest adds gateway, price, merchant and shipping fields.
 * Callers make a PaymentsClient with createPaymentsClient and, after payment, pass the returned
 * PaymentData to extractMobilePayment to get a CartMobilePayment.
 */
package com.solrivan.domain.util

import android.content.Context
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment
import com.diamondedge.logging.logging
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePayHelper {

    private val logger = logging("GooglePayHelper")

    private const val COUNTRY_CODE = "US"
    private const val CURRENCY_CODE = "USD"
    /**
     * Divisor that turns whole cents into a dollar amount in centsToString.
     */
    private val CENTS = BigDecimal(100)
    private val SUPPORTED_NETWORKS = listOf(
        "AMEX",
        "DISCOVER",
        "MASTERCARD",
        "VISA"
    )
    private val SUPPORTED_METHODS = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )

    /**
     * Both arrays are built once when the object loads and are reused by every card method.
     */
    private val allowedCardNetworks = JSONArray(SUPPORTED_NETWORKS)
    private val allowedCardAuthMethods = JSONArray(SUPPORTED_METHODS)

    /**
     * Each read returns a new object, so the request builders never share or overwrite each
     * other's keys.
     */
    private val baseRequest: JSONObject get() = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    private val merchantInfo = JSONObject().put("merchantName", "Cracker Barrel")


    /**
     * PAYMENT_GATEWAY tokenization asks the API to return a token for the named gateway and
     * merchant id, which extractMobilePayment later reads as tokenizationData.token.
     */
    private fun gatewayTokenizationSpecification(
        gateway: String,
        gatewayMerchantId: String
    ): JSONObject {
        return JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters",
                JSONObject(mapOf("gateway" to gateway,
                    "gatewayMerchantId" to gatewayMerchantId)
                )
            )
        }
    }

    /**
     * The defaults ask for a billing address with a phone number and refuse prepaid cards; every
     * caller here uses the defaults.
     */
    private fun baseCardPaymentMethod(
        billingAddressRequired: Boolean = true,
        phoneNumberRequired: Boolean = true,
        allowPrepaidCards: Boolean = false
    ): JSONObject {

        return JSONObject().apply {

            val parameters = JSONObject()

            parameters.put("allowedAuthMethods", allowedCardAuthMethods)
            parameters.put("allowedCardNetworks", allowedCardNetworks)
            parameters.put("billingAddressRequired", billingAddressRequired)
            parameters.put("allowPrepaidCards", allowPrepaidCards)
            parameters.put("allowCreditCards", true)

            val billingAddressParameters = JSONObject()
            // The MIN format still includes the postal code that extractMobilePayment reads as
            // zipCode.
            billingAddressParameters.put("format", "MIN")
            billingAddressParameters.put("phoneNumberRequired", phoneNumberRequired)

            parameters.put("billingAddressParameters", billingAddressParameters)

            put("type", "CARD")
            put("parameters", parameters)
        }
    }

    /**
     * Changes the freshly built base method in place, so no other request sees the tokenization
     * entry.
     */
    private fun cardPaymentMethod(gateway: String,
                                  gatewayMerchantId: String
    ): JSONObject {
        val cardPaymentMethod = baseCardPaymentMethod()
        cardPaymentMethod.put("tokenizationSpecification",
            gatewayTokenizationSpecification(gateway, gatewayMerchantId)
        )

        return cardPaymentMethod
    }

    /**
     * Wraps the single card method in an array, the shape the API expects for
     * allowedPaymentMethods.
     */
    fun allowedPaymentMethods(gateway: String, gatewayMerchantId: String) =
        JSONArray().put(cardPaymentMethod(gateway, gatewayMerchantId))

    /**
     * An object describing accepted forms of payment by your app, used to determine a viewer's
     * readiness to pay.
     *
     * @return the isReadyToPay request, or null if it could not be built.
     * @see [PaymentsClient.isReadyToPay]
     */
    fun isReadyToPayRequest(): JSONObject? {
        // put returns the same object, so the result is the fresh base request holding only the
        // card method; no tokenization, price or merchant fields are needed to ask about
        // readiness.
        return try {
            baseRequest.put(
                "allowedPaymentMethods",
                JSONArray().put(baseCardPaymentMethod())
            )
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Each call builds a new client, and environment goes to the wallet options unchanged.
     */
    fun createPaymentsClient(context: Context, environment: Int): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(environment)
            .build()

        return Wallet.getPaymentsClient(context, walletOptions)
    }

    private fun getTransactionInfo(price: String): JSONObject {
        return JSONObject().apply {
            put("totalPrice", price)
            // FINAL marks the total as the amount that will be charged, not an estimate.
            put("totalPriceStatus", "FINAL")
            put("countryCode", COUNTRY_CODE)
            put("currencyCode", CURRENCY_CODE)
        }
    }

    /**
     * Provide Google Pay API with a payment amount, currency, and amount status.
     *
     * @return information about the requested payment.
     * @throws JSONException
     */
    fun getPaymentDataRequest(
        gateway: String,
        gatewayMerchantId: String,
        priceCents: Long
    ): JSONObject {
        // Reading the getter once matters: each read of baseRequest makes a new object, so every
        // put below must target this one local copy or its fields would be lost.
        val baseRequest = this.baseRequest
        val allowedPaymentMethods: JSONArray = JSONArray()
        baseRequest.put("allowedPaymentMethods", allowedPaymentMethods.put(
            cardPaymentMethod(gateway, gatewayMerchantId))
        )
        // The price is sent as a dollar string; for example, 1999 cents becomes 19.99, and 500
        // becomes 5, then 5.00 after setScale(2).
        baseRequest.put("transactionInfo", getTransactionInfo(centsToString(priceCents)))

        baseRequest.put("merchantInfo", merchantInfo)

        // Shipping addresses are limited to the US and are collected without a phone number, while
        // the billing address still asks for one.
        baseRequest.put("shippingAddressParameters", JSONObject().apply {
            put("phoneNumberRequired", false)
            put("allowedCountryCodes", JSONArray(listOf("US")))
        })

        baseRequest.put("shippingAddressRequired", true)

        return baseRequest
    }

    /**
     * Converts cents to a string format accepted by [getPaymentDataRequest].
     *
     * @param cents value of the price.
     */
    private fun centsToString(cents: Long) =
        BigDecimal(cents)
            .divide(CENTS)
            .setScale(2, RoundingMode.HALF_EVEN)
            .toString()

    /**
     * Extract a mobile payment from the [PaymentData.toJson] object.
     *
     * @param paymentData [PaymentData] object
     * @return [CartMobilePayment] object, or null if the data could not be parsed.
     */
    fun extractMobilePayment(paymentData: PaymentData): CartMobilePayment? {
        return try {
            // Any missing key or non-object value makes getJSONObject or getString throw
            // JSONException, which the catch turns into a null result.
            val paymentMethodData = JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")

            val cartMobilePayment = CartMobilePayment(
                googlePayToken = paymentMethodData.getJSONObject("tokenizationData").getString("token"),
                applePayToken = null,
                cardType = paymentMethodData.getJSONObject("info").getString("cardNetwork"),
                lastFour = paymentMethodData.getJSONObject("info").getString("cardDetails"),
                zipCode = paymentMethodData.getJSONObject("info").getJSONObject("billingAddress").getString("postalCode"),
            )

            // The payment token is kept out of the log
            logger.d { "extractMobilePayment = ${cartMobilePayment.cardType}" }

            cartMobilePayment
        } catch (e: JSONException) {
            logger.e { "extractMobilePayment : Error= $e" }
            null
        }
    }


}
