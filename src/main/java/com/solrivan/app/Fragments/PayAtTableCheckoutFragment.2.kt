package com.solrivan.app.Fragments

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Activities.SignInActivity
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.User
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.CardImageUtil
import com.solrivan.app.Utils.PaymentsUtil
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.Utils.Utils
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import java.util.ArrayList

class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {
    private val TIP_PROMPT_WIDTH = 310
    private val TIP_PROMPT_HEIGHT = 230

    private val CREDIT_CARD_ERROR = "credit card number"
    private val CVV_ERROR = "cvv card"
    private val EXPIRIY_ERROR = "account expiry"
    private val ZIP_ERROR = "zip codes"

    private var appliedGiftCards: ArrayList<PayAtTableGCBalance> = ArrayList()

    private var currentUser = User()

    private val growAmt: Int = 35
    private var clickedDiffCard: StoredCCAdapter.CreditCardClickListener? = null
    private var addingAGiftCard: Boolean = false
    private var addingACard: Boolean = false
    private var showUserCards: Boolean = false
    private var isSavedCard: Boolean = false

    /**
     * Tokenizing starts in the new-credit-card state until a saved card or Google Pay is chosen.
     */
    private var tokenizeState = Utils.TOKENIZE_STATE.NEW_CREDIT_CARD

    private var creditCardRegistrationToken: String = ""
    private var googlePayRegistrationToken: String = ""
    private var creditCardBIN: String = ""
    private var creditCardType: String = ""
    private var creditCardLastFour: String = ""
    private var allSelectedPaymentTypes: StringBuilder = StringBuilder()
    private var giftcardDiscount: String = ""
    private var newlySelectedCardType: String = ""

    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    private var orderQueryResponse: OrderQueryResponse? = null

    private var tipOnClick : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tip_fifteen -> {
                    // Tip rates apply to the subtotal only, before tax, hand-off charge or
                    // discount. For example, a 40.00 subtotal gives a 6.00 tip.
                    tipPrice = subtotalPrice * .15
                    makeTipSelection(view!!.findViewById(R.id.tip_fifteen))
                }
                R.id.tip_twenty -> {
                    tipPrice = subtotalPrice * .20
                    makeTipSelection(view!!.findViewById(R.id.tip_twenty))
                }
                R.id.tip_twentyfive -> {
                    tipPrice = subtotalPrice * .25
                    makeTipSelection(view!!.findViewById(R.id.tip_twentyfive))
                }
                R.id.custom_tip -> {
                    // The first tap on custom tip opens the amount prompt. A tap while custom is
                    // already the selected tip only reselects it, keeping the amount entered
                    // earlier.
                    if (selectedTipAmount != view!!.findViewById<TextView>(R.id.custom_tip)) {
                        showTipWindowPrompt()
                    } else {
                        makeTipSelection(view!!.findViewById(R.id.custom_tip))
                    }
                }
            }

            if (StoreInfoUtil.isMaxStore(brandifyStoreInfo)) {
                // Total is recomputed from its parts only for stores where isMaxStore holds.
                // Elsewhere the tip label changes but totalPrice keeps its earlier value.
                totalPrice = subtotalPrice + tipPrice + taxPrice + handOffCharge - discountPrice
            }
            updatePrice(view!!.findViewById(R.id.basket_tip), tipPrice)
            updatePrice(view!!.findViewById(R.id.basket_total), totalPrice)
            addGiftCardLayout()
        }
    }
    private var cardListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val bottomSheetFragment: StoredCCBottomSheetFragmentPayAtTable = StoredCCBottomSheetFragmentPayAtTable.newInstance()
            // The bottom sheet receives the default card suffix and image views plus the current
            // token, so a pick there can update this screen directly.
            bottomSheetFragment.setupViews(savedCCList, view!!.findViewById(R.id.default_card_suffix), view!!.findViewById(R.id.default_card_image), clickedDiffCard, creditCardRegistrationToken)
            bottomSheetFragment.show(fragmentManager!!, "tag")
        }
    }

    private var applyGiftCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            hideKeyboard()
            val validateGiftCard = JsonObject()
            // Dashes are stripped so a formatted number such as 1234-5678 is sent as 12345678.
            view!!.findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).let { validateGiftCard.addProperty("cardnumber", it.text.toString().replace("-", "")) }
            view!!.findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).let { validateGiftCard.addProperty("pin", it.text.toString()) }

            getGiftCardBalnce()

        }
    }

    private var submitOrder : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Card details from any earlier attempt are cleared before tokenizing, so a new order
            // never reuses a previous token, BIN, type or last four.
            creditCardRegistrationToken = ""
            creditCardBIN = ""
            creditCardType = ""
            creditCardLastFour = ""
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            // The button stays disabled while tokenizing runs, so repeated taps cannot start a
            // second submission.
            btnPlaceOrder.isEnabled = false
            tokenizeAllPaymentModes()
        }
    }

    private var customTipDismissed : PopupWindow.OnDismissListener = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            // Closing the prompt by any route passes the current custom text. It falls back to "0"
            // when the text view or its text is null.
            dismissTipPrompt(false, customTipAmoutTextView?.text?.toString() ?: "0")
        }
    }

    private var dismissCustomTipPrompt : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Same handling as the dismiss listener, for the explicit close control.
            dismissTipPrompt(false, customTipAmoutTextView?.text?.toString() ?: "0")
        }
    }

    private var navToSignIn : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val signInPage = Intent(context, SignInActivity::class.java)
            // The sign-in page is asked to show as an overlay on top of checkout.
            signInPage.putExtra("signInPageAsOverlay", true)
            startActivity(signInPage)
        }
    }

    private var addCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            btnPlaceOrder.visibility = View.VISIBLE
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            googlePayButton.visibility = View.GONE
            if (!growAddCard.isRunning || !shrinkAddCard.isRunning) {
                animateAddPayment()
            }
            // Only one payment input stays expanded. Opening the new-card form collapses the saved
            // card and its CVV, or else an open gift card form.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                val cvvLayout: RelativeLayout = view!!.findViewById(R.id.lnr_saved_cc_cvv)
                cvvLayout.visibility = View.GONE
                isSavedCard = false
                showUserCards = false
            } else if (addingAGiftCard) {
                shrinkAddGiftCard.duration = 500
                shrinkAddGiftCard.start()
                val giftcardLayout: RelativeLayout = view!!.findViewById(R.id.gift_card_input_layout)
                giftcardLayout.visibility = View.GONE
                addingAGiftCard = false
            }
            // Gift card selections are checked again before the place order button state is
            // recomputed.
            validateGiftCardsSelections()
            val btntxt: Button = view!!.findViewById(R.id.place_order_btn)
            btntxt.isEnabled = validatePaymentAndInfo()
            AnalyticHelper.getInstance(context).logBasicEvent("add_payment_method")
        }
    }

    private var addGiftCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            btnPlaceOrder.visibility = View.VISIBLE
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            googlePayButton.visibility = View.GONE
            if (!growAddGiftCard.isRunning || !shrinkAddGiftCard.isRunning) {
                animateAddGiftcard()
            }
            // Same rule as for adding a card: the saved card or the open card form is collapsed
            // first.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                val cvvLayout: RelativeLayout = view!!.findViewById(R.id.lnr_saved_cc_cvv)
                cvvLayout.visibility = View.GONE
                isSavedCard = false
                showUserCards = false
            } else if (addingACard) {
                shrinkAddCard.duration = 500
                shrinkAddCard.start()
                val cardLayout: RelativeLayout = view!!.findViewById(R.id.card_input_layout)
                cardLayout.visibility = View.GONE
                addingACard = false
            }
            val btntxt: Button = view!!.findViewById(R.id.place_order_btn)
            btntxt.isEnabled = validatePaymentAndInfo()
        }
    }

    private var chooseSavedCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            animateSavedBilling()
            // Choosing a saved card closes any open gift card form so only one input is expanded.
            if (addingAGiftCard) {
                shrinkAddGiftCard.duration = 500
                shrinkAddGiftCard.start()
                val giftcardLayout: RelativeLayout = view!!.findViewById(R.id.gift_card_input_layout)
                giftcardLayout.visibility = View.GONE
                addingAGiftCard = false
            }
            val btntxt: Button = view!!.findViewById(R.id.place_order_btn)
            btntxt.isEnabled = validatePaymentAndInfo()
        }
    }

    private var cvvHelper : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            showHideCvvInfoImg()
        }
    }

    private var savedCcCvvHelper : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            showHideSavedCcCvvInfoImg()
        }
    }

    private var GCHelper : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            showHideGCInfoImg()
        }
    }

    private val creditCardNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // The whole field text is read, not just the last four digits, and the card type is
            // refreshed on every change.
            val lastFourDigits: String = view!!.findViewById<TextInputEditText>(R.id.cc_number_input).text.toString()
            newlySelectedCardType = setCardType(lastFourDigits)
        }

        // Card type is chosen from the first digit only: 3 gives AX, 4 gives VI, 5 gives MC and 6
        // gives DI. An empty number or any other digit gives "" and the generic image.
        private fun setCardType(cardNumber: String): String {
            val creditType: String
            if (!TextUtils.isEmpty(cardNumber) && cardNumber.startsWith("3")) {
                CardImageUtil.setCardProvider("amex", view!!.findViewById(R.id.cc_image))
                creditType = "AX"
            } else if (!TextUtils.isEmpty(cardNumber) && cardNumber.startsWith("4")) {
                CardImageUtil.setCardProvider("visa", view!!.findViewById(R.id.cc_image))
                creditType = "VI"
            } else if (!TextUtils.isEmpty(cardNumber) && cardNumber.startsWith("5")) {
                CardImageUtil.setCardProvider("mastercard", view!!.findViewById(R.id.cc_image))
                creditType = "MC"
            } else if (!TextUtils.isEmpty(cardNumber) && cardNumber.startsWith("6")) {
                CardImageUtil.setCardProvider("discover", view!!.findViewById(R.id.cc_image))
                creditType = "DI"
            } else {
                CardImageUtil.setCardProvider("other", view!!.findViewById(R.id.cc_image))
                creditType = ""
            }
            return creditType
        }

        override fun afterTextChanged(editable: Editable) {
            val cardNumber: String = view!!.findViewById<TextInputEditText>(R.id.cc_number_input).text.toString()
            val cardLength: Int = view!!.findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().length
            watchCreditCardInput(cardNumber, cardLength)
        }
    }

    private val savedCcCvvFocusListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            validateCVV(view, hasFocus)
        }

    }

    private val REMOVE_LAST_GIFT_CARDS = 1
    private val REMOVE_ALL_GIFT_CARDS = 2

    private var launchGooglePay : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            // Google Pay stays unclickable after launch so the payment sheet cannot be requested
            // twice. Nothing in this handler turns it back on.
            googlePayButton.isClickable = false

            val updatedStoreDisplayName = StoreInfoUtil.getStoreDisplayName(brandifyStoreInfo)
            // Format total price
            val totalPriceString = PaymentsUtil.microsToString((totalPrice * 100).toLong())

            // Merchant label shown in the Google Pay sheet, followed by the store's display name.
            val countryName = "Example Diner/$updatedStoreDisplayName"

            // The third value is built as "clientkey-orderCode". When orderQueryResponse is null,
            // the string template inserts the text "null" in place of the code.
            val paymentDataRequest: PaymentDataRequest? = PaymentDataRequest.fromJson(PaymentsUtil.getPaymentDataRequest(totalPriceString, countryName, "${brandifyStoreInfo.clientkey}-${orderQueryResponse?.orderCode}").toString())

            // Show the Google Pay payment sheet
            if (paymentDataRequest != null) {
                // The result comes back to the hosting activity under request code 999. The cast
                // throws if the fragment is hosted by any other activity.
                AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(paymentDataRequest), activity as PayAtTableCheckoutActivity, 999)
            }
        }
    }
}
