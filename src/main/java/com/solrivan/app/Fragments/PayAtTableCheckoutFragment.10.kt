package com.solrivan.app.Fragments

import android.util.Log
import android.view.View
import android.widget.Button
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Services.KeyCrypto
import com.solrivan.app.Utils.PaymentsUtil
import com.solrivan.app.Utils.Utils
import com.solrivan.app.Utils.XmlUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.UUID
import okhttp3.RequestBody
import org.json.JSONObject

class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener,
    WorldPayGCAdapter.WorldPayGcClickListener {

    private lateinit var paymentsClient: PaymentsClient
    private var googlePayAvalable = false
    private var isGooglePay = false
    private var googlePayRegistrationToken: String? = null
    private var creditCardType: String? = null
    private var creditCardLastFour: String? = null
    private var orderQueryResponse: OrderQueryResponse? = null
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    private var tokenizeState: Utils.TOKENIZE_STATE? = null

    private var masterMiddleware: MasterMiddleware? = null

    private fun getGiftCardBalnce() {
        val LOGIN_ID = KeyCrypto().decryptAndDecode("")
        val CARD_NUMBER = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", "")
        val PIN = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
        val DESCRIPTION = brandifyStoreInfo.clientkey + "-" + orderQueryResponse?.orderCode
        val MAC_KEY = "0" + brandifyStoreInfo.clientkey
        val xmlString: RequestBody = XmlUtil.giftCardBalanceRequest("%USERNAME%", "%PASSWORD%", "ecommerce", LOGIN_ID, DESCRIPTION, MAC_KEY,
                "GC", CARD_NUMBER, PIN)

        //publish the xmlString to the handler
        masterMiddleware?.postXMLData("getGiftCardBalance", xmlString)

    }


    override fun onResume() {
        super.onResume()
        customizeUIForGuest()
    }

    private fun getRegistrationToken(paypageRegistrationId: String) {
        val DESCRIPTION = KeyCrypto().decryptAndDecode("")
        var merchReferenceNumber = UUID.randomUUID().toString()
        val INVOICE_NUMBER = brandifyStoreInfo.clientkey + "-" + orderQueryResponse?.orderCode
        val MAC_KEY = DESCRIPTION
        val xmlString: RequestBody = XmlUtil.getRegistrationTokenRequest("%USERNAME%", "%PASSWORD%", paypageRegistrationId, DESCRIPTION,
                merchReferenceNumber, INVOICE_NUMBER, MAC_KEY)

        //publish the xmlString to the handler
        masterMiddleware?.postXMLData("getRegistrationToken", xmlString)

    }

    private fun eProtectRequest(cardNumber: String, cvv: String?, pciNonSensitive: Boolean): JsonObject {
        val rstData = JsonObject()
        val KEY = KeyCrypto()
        val paypageId = KEY.decryptAndDecode("")
        rstData.add("paypageId", JsonPrimitive(paypageId))
        val reportGroup = KEY.decryptAndDecode("")
        rstData.add("reportGroup", JsonPrimitive(reportGroup))
        val orderId = 0
        rstData.add("orderId", JsonPrimitive(orderId))
        val id = brandifyStoreInfo.clientkey + "-" + orderQueryResponse?.orderCode
        rstData.add("id", JsonPrimitive(id))
        rstData.add("accountNumber", JsonPrimitive(cardNumber))
        rstData.add("cvv", JsonPrimitive(cvv))
        if (pciNonSensitive) {
            rstData.add("pciNonSensitive", JsonPrimitive(true))
        }
        return rstData
    }

    private fun setGooglePayAvailable(available: Boolean) {
        googlePayAvalable = available
        if (available) {
            requireView().findViewById<View>(com.solrivan.app.R.id.googlePayButton).visibility = View.VISIBLE
            requireView().findViewById<Button>(com.solrivan.app.R.id.place_order_btn).visibility = View.GONE
            showCreditCardPayment()
        } else {
            requireView().findViewById<View>(com.solrivan.app.R.id.googlePayButton).visibility = View.GONE
            requireView().findViewById<Button>(com.solrivan.app.R.id.place_order_btn).visibility = View.VISIBLE
        }
    }

    /*
     * Determine if the Google Pay APIs are available.
     */
    private fun possiblyShowGooglePayButton() {
        val isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)?.let(this::setGooglePayAvailable)
            } catch (exception: ApiException) {
                // Process error
                Log.w("isReadyToPay failed", exception)
            }
        }

    }


    fun handleGooglePaySuccess(data: PaymentData) {
        val jsonOfPaymentData = data.toJson()
        val paymentMethodData = JSONObject(jsonOfPaymentData).getJSONObject("paymentMethodData")
        googlePayRegistrationToken = paymentMethodData.getJSONObject("tokenizationData").getString("token")
        creditCardType = paymentMethodData.getJSONObject("info").getString("cardNetwork")
        creditCardLastFour = paymentMethodData.getJSONObject("info").getString("cardDetails")
        tokenizeState = Utils.TOKENIZE_STATE.GOOGLE_PAY
        isGooglePay = true
        tokenizeAllPaymentModes()
    }


}
