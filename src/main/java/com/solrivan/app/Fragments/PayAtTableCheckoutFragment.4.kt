package com.solrivan.app.Fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.CustomView.OrderInfoHeaderView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.EProtect
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.PayOrderResponse
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.solrivan.app.Utils.PaymentsUtil
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.Utils.Utils
import com.solrivan.app.Utils.XmlParsingUtil
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.salesforce.marketingcloud.MarketingCloudSdk

/**
 * Pay-at-table checkout: tokenizes a new credit card, optionally saves it, then tokenizes each
 * applied gift card in turn.
 */
class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {
    private var paymentsClient: PaymentsClient? = null
    private lateinit var keyStoreUtils: KeyStoreUtils
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    private var masterMiddleware: MasterMiddleware? = null
    private var orderQueryResponse: OrderQueryResponse? = null
    private var appliedGiftCards: ArrayList<PayAtTableGCBalance>? = null
    private var currentGCToTokenize = 0
    private var tokenizeState: Utils.TOKENIZE_STATE? = null
    private var creditCardRegistrationToken: String? = null
    private var creditCardBIN: String? = null
    private var creditCardType: String? = null
    private var creditCardLastFour: String? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        paymentsClient = PaymentsUtil.createPaymentsClient(activity as Activity)
        possiblyShowGooglePayButton()
        keyStoreUtils = KeyStoreUtils(context)
        initViews(view)
        // Both arguments are required; a missing one makes the cast to a non-null type throw.
        orderQueryResponse = arguments?.get("data") as OrderQueryResponse
        brandifyStoreInfo = arguments?.get("brandify_store_info") as BrandifyStoreInfo
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                // The response can arrive after the fragment has left its activity, and
                // requireView() and getString() below would then throw, so the response is
                // dropped.
                if (isDetached || isRemoving || activity == null || activity?.isDestroyed!! || activity?.isFinishing!!) return
                when (actionType) {
                    "getRegistrationToken" -> {
                        //process the data to get registration token.
                        val regisTokenObj = XmlParsingUtil.xmlToJson(response)["cnpOnlineResponse"]
                                .asJsonObject["registerTokenResponse"]
                                ?.asJsonObject
                        if (regisTokenObj != null) {
                            val cnpToken = regisTokenObj["cnpToken"].asString
                            val type = regisTokenObj["type"].asString
                            // The last four come from the token itself; a 16-character token gives
                            // characters 12 to 15. A token shorter than 4 characters throws.
                            val lastFour = cnpToken.substring(cnpToken.length - 4)
                            // The slash is stripped from the field, so "12/27" is saved as "1227".
                            val expirationDate = requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().replace("/", "")
                            keyStoreUtils.saveCard(cnpToken, type, lastFour, regisTokenObj["bin"].asString, expirationDate)
                            //Move to tokenize gift card flow.
                            tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                            // The gift card pass always starts from the first applied card,
                            // because the GIFT_CARD branch writes into
                            // appliedGiftCards[currentGCToTokenize].
                            currentGCToTokenize = 0
                            tokenizeAllPaymentModes()
                        } else {
                            resetTokenizePaymentModes()
                            showGlobalAlert(getString(R.string.default_error_msg),null)
                        }
                    }
                    "getUserData" -> {
                        val userDataResponse = gson.fromJson(response, UserDetailsResponse::class.java)
                        if (userDataResponse != null) {
                            currentUser.firstName = userDataResponse.firstname
                            currentUser.lastName = userDataResponse.lastname
                            currentUser.email = userDataResponse.emailaddress
                            // Push the user's name to the marketing cloud profile once the SDK is ready.
                            MarketingCloudSdk.requestSdk { sdk ->
                                sdk.registrationManager.edit()
                                        .setAttribute("FirstName", userDataResponse.firstname ?: "")
                                        .setAttribute("LastName", userDataResponse.lastname ?: "")
                                        .commit()
                            }
                        }
                    }
                    "error" -> {
                        // This runs before the error is parsed, so the tokenize flow is reset even
                        // if parsing fails.
                        resetTokenizePaymentModes()
                        try {
                            val errorResponse: ErrorResponse? = gson.fromJson(response, ErrorResponse::class.java)
                            if (errorResponse != null) {
                                val errorMsg = errorResponse.message!!
                                AnalyticHelper.getInstance(context).logOrderFailError(errorMsg, tipPrice, subtotalPrice)

                                // Checks run in this order and the first match wins, so a message
                                // naming several fields marks only the first one.
                                if (errorMsg.contains(CREDIT_CARD_ERROR)) {
                                    //show error msg.
                                    requireView().findViewById<TextInputLayout>(R.id.cc_number).error = "Invalid credit card number"
                                } else if (errorMsg.contains(EXPIRIY_ERROR)) {
                                    //show error msg.
                                    requireView().findViewById<TextInputLayout>(R.id.cc_expiration).error = "Invalid date"
                                } else if (errorMsg.contains(ZIP_ERROR)) {
                                    //show error msg.
                                    requireView().findViewById<TextInputLayout>(R.id.zip).error = "Invalid ZIP"
                                } else if (errorMsg.contains(CVV_ERROR)) {
                                    //show error msg.
                                    requireView().findViewById<TextInputLayout>(R.id.cvv).error = "Invalid CVV"
                                } else {
                                    showGlobalAlert(errorMsg,null)
                                }
                            }
                        } catch (e: Exception) {
                            // A response that cannot be parsed is only logged; no alert is shown.
                            e.printStackTrace()
                        }
                    }
                    "pay_order" -> {
                        resetTokenizePaymentModes()
                        val payOrderResponse = gson.fromJson(response, PayOrderResponse::class.java)
                        // The button is enabled again whatever the outcome, so the user can retry.
                        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
                        // Success is signalled only by a null errorMessage in the parsed body.
                        if (payOrderResponse.errorMessage == null) {
                            afterSubmitOrder(payOrderResponse)
                        } else{
                            showGlobalAlert(payOrderResponse.errorMessage,null)

                        }
                    }
                    "getEProtect" -> {
                        eProtect = gson.fromJson(response, EProtect::class.java)
                        // A null message throws here. Any text other than "Success" ends
                        // tokenizing and shows the default error.
                        if (eProtect?.message!!.contentEquals("Success")) {
                            when (tokenizeState) {
                                Utils.TOKENIZE_STATE.NEW_CREDIT_CARD -> {
                                    // On a nullable value, toString() gives the text "null", so a
                                    // missing field is stored as that string, not as null.
                                    creditCardRegistrationToken = eProtect?.paypageRegistrationId.toString()
                                    creditCardBIN = eProtect?.bin.toString()
                                    creditCardType = eProtect?.type.toString()
                                    creditCardLastFour = eProtect?.lastFour.toString()

                                    val checkSaveCard = requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox)
                                    // Saving the card needs one more round trip for a registration
                                    // token; only after it do the gift cards get tokenized.
                                    if (checkSaveCard.isChecked) {
                                        //Get the credit token and save to cache.
                                        getRegistrationToken(eProtect?.paypageRegistrationId.toString())
                                    } else {
                                        //Move to tokenize gift card flow.
                                        tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                                        // Same reset as after saving a card, so both paths enter
                                        // the gift card pass at index 0.
                                        currentGCToTokenize = 0
                                        tokenizeAllPaymentModes()
                                    }
                                }
                                Utils.TOKENIZE_STATE.GIFT_CARD -> {
                                    // Each successful response in GIFT_CARD state stores one token
                                    // at the current index and moves to the next card.
                                    // appliedGiftCards must be non-null and the index in range, or
                                    // this throws.
                                    appliedGiftCards!![currentGCToTokenize].token = eProtect?.paypageRegistrationId.toString()
                                    currentGCToTokenize += 1
                                    tokenizeAllPaymentModes()
                                }
                                else -> {
                                }
                            }
                        } else{
                            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
                            resetTokenizePaymentModes()
                            showGlobalAlert(getString(R.string.default_error_msg),null)
                        }
                    }
                    "getGiftCardBalance" -> try {
                        getGiftCardbalanceResponse(response, gson)
                    } catch (ignore: JsonSyntaxException) {
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                Log.d("ERROR", t.toString())
                // A network failure resets tokenizing and enables the button again, but shows no
                // alert.
                resetTokenizePaymentModes()
                requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
            }
        })
        initPaymentOptions()

        initData()

        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).initData(brandifyStoreInfo)

        // Only Micros stores get the extra view setup.
        if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
            setUpViewForMicrosStore()

        }
    }

}
