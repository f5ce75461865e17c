package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.CardImageUtil
import com.solrivan.app.Utils.StoreInfoUtil
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Checkout screen for paying at the table. It splits the bill between gift cards and one card
 * payment, and builds the pay-order request.
 */
class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener,
    WorldPayGCAdapter.WorldPayGcClickListener {

    private lateinit var selectedSavedCard: CreditCard

    lateinit var growDefaultCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator

    private val growAmt: Int
    var creditCardRegistrationToken: String? = null
    var googlePayRegistrationToken: String? = null


    // start registering credit card
    private var creditCardBIN: String? = null
    private var creditCardType: String? = null
    private var creditCardLastFour: String? = null

    // options for payment
    private var isSavedCard = false
    private var addingACard = false
    private var isGooglePay = false
    private var googlePayAvalable = false

    lateinit var customTipPrompt: PopupWindow
    private var orderQueryResponse: OrderQueryResponse? = null

    private lateinit var brandifyStoreInfo: BrandifyStoreInfo

    private var savedCCList: ArrayList<CreditCard>? = null

    private var subtotalPrice: Double = 0.0
    private var taxPrice: Double = 0.0
    private var tipPrice: Double = 0.0
    private var discountPrice: Double = 0.0
    private var totalPrice: Double = 0.0
    private var handOffCharge: Double = 0.0
    private var finalTotal: Double = 0.0

    private var allSelectedPaymentTypes: StringBuilder = StringBuilder()

    private var newlySelectedCardType = ""
    var appliedGiftCards: ArrayList<PayAtTableGCBalance>? = arrayListOf()

    var needGCHelp = false
    var needSavedCCCvvHelp = false

    // forGC
    var giftcardDiscount: String? = null

    private fun dismissTipPrompt(addTip: Boolean, tipAmount: String) {
        if (addTip && !TextUtils.isEmpty(tipAmount)) {
            val tip = tipAmount.toDouble()

            // Micros stores add the tip onto whatever totalPrice already holds; other stores
            // rebuild the total from its parts, so a new tip replaces the old one. Example:
            // subtotal 20.00, tax 1.50, hand-off 0, discount 2.00, tip 3.00 gives 22.50.
            if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
                totalPrice+= tip
            } else {
                totalPrice = subtotalPrice + tip + taxPrice + handOffCharge - discountPrice
            }

            tipPrice = tip

            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
            // The total has just changed, so gift card selections and the place-order button are
            // checked again against it.
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()

        }

        // The custom tip option is highlighted only when a tip was actually added; cancelling
        // leaves the current selection alone.
        if (tipPrice != 0.0 && addTip) {
            makeTipSelection(requireView().findViewById(R.id.custom_tip))
        }

        // These steps run whether the prompt was confirmed or cancelled.
        addGiftCardLayout()

        (activity as PayAtTableCheckoutActivity).togglePopupBackground(false)
        customTipPrompt.dismiss()
    }

    /**
     * Toggles the gift card help image; needGCHelp mirrors whether it is shown.
     */
    private fun showHideGCInfoImg() {
        if (!needGCHelp) {
            requireView().findViewById<ImageView>(R.id.gift_cvv_info_img).visibility = View.VISIBLE
            needGCHelp = true
        } else {
            requireView().findViewById<ImageView>(R.id.gift_cvv_info_img).visibility = View.GONE
            needGCHelp = false
        }
    }

    private fun showHideSavedCcCvvInfoImg() {
        if (!needSavedCCCvvHelp) {
            requireView().findViewById<ImageView>(R.id.saved_cc_cvv_info_img).visibility =
                View.VISIBLE
            needSavedCCCvvHelp = true
        } else {
            requireView().findViewById<ImageView>(R.id.saved_cc_cvv_info_img).visibility = View.GONE
            needSavedCCCvvHelp = false
        }
    }

    /**
     * The first saved card becomes the default. The Google Pay branch still reads savedCCList[0],
     * so the list must not be empty when googlePayAvalable is true. If neither branch runs,
     * growDefaultCard and shrinkDefaultCard stay uninitialized.
     */
    private fun initCC(savedCCList: ArrayList<CreditCard>) {
        if (googlePayAvalable) {
            requireView().findViewById<RelativeLayout>(R.id.saved_card_layout).visibility =
                View.VISIBLE
            growDefaultCard = ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.user_cards_layout),
                "x",
                dpiToPixels(growAmt)
            )
            shrinkDefaultCard = ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.user_cards_layout),
                "x", 0.0f
            )

            CardImageUtil.setCardProvider(
                savedCCList[0].type,
                requireView().findViewById(R.id.default_card_image)
            )
            creditCardRegistrationToken = savedCCList[0].token
            selectedSavedCard = savedCCList[0]
            // The label reads "Google Pay" even though the token and selected card come from the
            // first saved card.
            requireView().findViewById<TextView>(R.id.default_card_suffix).text = "Google Pay"

            // "Change card" appears only when there is another card to switch to.
            if (savedCCList.size > 1) {
                requireView().findViewById<UnderlinedTextView>(R.id.change_card).visibility =
                    View.VISIBLE
            }

            animateSavedBilling()
        } else if (savedCCList.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.saved_card_layout).visibility =
                View.VISIBLE
            growDefaultCard = ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.user_cards_layout),
                "x",
                dpiToPixels(growAmt)
            )
            shrinkDefaultCard = ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.user_cards_layout),
                "x", 0.0f
            )

            CardImageUtil.setCardProvider(
                savedCCList[0].type,
                requireView().findViewById(R.id.default_card_image)
            )
            creditCardRegistrationToken = savedCCList[0].token
            selectedSavedCard = savedCCList[0]
            requireView().findViewById<TextView>(R.id.default_card_suffix).text =
                getLastFourDigitsCC(savedCCList[0].token)

            if (savedCCList.size > 1) {
                requireView().findViewById<UnderlinedTextView>(R.id.change_card).visibility =
                    View.VISIBLE
            }

            animateSavedBilling()
        }
    }

    /**
     * Keeps the last four characters, so "abcd1234" gives "1234"; four characters or fewer are
     * returned unchanged.
     */
    private fun getLastFourDigitsCC(creditCard: String): String {
        return if (creditCard.length > 4) {
            creditCard.substring(creditCard.length - 4)
        } else {
            creditCard
        }
    }

    private fun getPayOrderJsonObject(): JsonObject {
        val payOrderRoot = JsonObject()

        payOrderRoot.add(
            "Store",
            JsonPrimitive(brandifyStoreInfo.clientkey)
        )
        payOrderRoot.add(
            "OrderCode",
            JsonPrimitive(orderQueryResponse?.orderCode)
        )
        // OrderTotal leaves out the tip, which goes separately as Gratuity. For example, a total
        // of 25.00 with a 3.00 tip sends "22.00" and "3.00".
        payOrderRoot.add(
            "OrderTotal",
            JsonPrimitive(String.format("%.2f", totalPrice - tipPrice))
        )
        payOrderRoot.add(
            "Gratuity",
            JsonPrimitive(String.format("%.2f", tipPrice))
        )


        // add payments
        val paymentsArr = JsonArray()

        // Each applied gift card pays its full current balance. It may be combined with at most
        // one card payment below.
        if (appliedGiftCards!!.size > 0) {
            appliedGiftCards!!.forEach { giftCard ->
                val payment = JsonObject()
                payment.add("AuthorizationToken", JsonPrimitive(giftCard.cardNumber))
                payment.add("Pin", JsonPrimitive(giftCard.cardPin))
                payment.add(
                    "PaymentAmount",
                    JsonPrimitive(String.format("%.2f", giftCard.balance.currentBalance))
                )
                payment.add("TokenType", JsonPrimitive("GIFT"))
                payment.add("CardType", JsonPrimitive("GIFT"))
                // BIN is the first six characters of the gift card number and the suffix is the
                // last four.
                payment.add("CardBin", JsonPrimitive(giftCard.cardNumber.take(6)))
                payment.add("CardSuffix", JsonPrimitive(giftCard.cardNumber.takeLast(4)))
                paymentsArr.add(payment)
                giftcardDiscount += giftCard.availableBalance
                // Payment types are stored comma-terminated, e.g. "GC,GC,VISA,".
                allSelectedPaymentTypes.append("GC,")
            }
        }

        // Only one card payment is added. A newly entered card takes precedence over Google Pay,
        // and Google Pay over a saved card. If no flag is set, only gift cards are sent.
        if (addingACard) {
            val payment = JsonObject()
            payment.add("AuthorizationToken", JsonPrimitive(creditCardRegistrationToken))
            // Card payments charge finalTotal, not totalPrice.
            payment.add("PaymentAmount", JsonPrimitive(String.format("%.2f", finalTotal)))
            // New cards and Google Pay send an LVT token; saved cards send HVT along with expiry
            // and CVV.
            payment.add("TokenType", JsonPrimitive("LVT"))
            payment.add("CardType", JsonPrimitive(creditCardType))
            payment.add("CardBin", JsonPrimitive(creditCardBIN))
            payment.add("CardSuffix", JsonPrimitive(creditCardLastFour))
            allSelectedPaymentTypes.append("$newlySelectedCardType,")
            paymentsArr.add(payment)
        } else if (isGooglePay) {
            val payment = JsonObject()
            payment.add("AuthorizationToken", JsonPrimitive(googlePayRegistrationToken))
            payment.add(
                "PaymentAmount",
                JsonPrimitive(String.format("%.2f", finalTotal))
            )
            payment.add("TokenType", JsonPrimitive("LVT"))
            payment.add("OrderSource", JsonPrimitive("androidpay"))
            payment.add("CardType", JsonPrimitive(creditCardType))
            payment.add("CardSuffix", JsonPrimitive(creditCardLastFour))
            paymentsArr.add(payment)
        } else if (isSavedCard) {
            val payment = JsonObject()
            payment.add("AuthorizationToken", JsonPrimitive(selectedSavedCard.token))
            payment.add(
                "PaymentAmount",
                JsonPrimitive(String.format("%.2f", finalTotal))
            )
            payment.add("TokenType", JsonPrimitive("HVT"))
            payment.add("CardType", JsonPrimitive(selectedSavedCard.type))
            payment.add(
                "ExpiryDate",
                JsonPrimitive(selectedSavedCard.expiryDate)
            )
            payment.add(
                "CardBin",
                JsonPrimitive(selectedSavedCard.cardBin)
            )
            payment.add(
                "CardSuffix",
                JsonPrimitive(selectedSavedCard.cardSuffix)
            )
            // The CVV is read from the field when the request is built, so this method needs the
            // fragment's view to exist.
            payment.add(
                "CVV",
                JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).text.toString())
            )
            allSelectedPaymentTypes.append("${selectedSavedCard.type},")
            paymentsArr.add(payment)
        }

        payOrderRoot.add("Payments", paymentsArr)

        return payOrderRoot
    }
}
