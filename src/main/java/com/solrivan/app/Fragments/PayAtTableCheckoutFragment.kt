/*
 * Runs the pay-at-table checkout screen: it shows the order lines and prices from the
 * OrderQueryResponse argument, takes a tip, and lets the diner pay with a saved card or Google Pay
 * entry, a newly typed card, up to two gift cards, or a card together with gift cards. Click
 * listeners call the animate* toggles, which flip the shared flags (isSavedCard, addingACard,
 * addingAGiftCard, payingInStore, showUserCards). They then call validateGiftCardsSelections and
 * addGiftCardLayout to recompute finalTotal, the part not covered by gift cards, and
 * validatePaymentAndInfo to enable the place-order button. Submitting steps through
 * tokenizeAllPaymentModes, a small state machine that waits on MasterMiddleware replies; each
 * reply arrives in onDataLoaded, keyed by action type, and calls the machine again. When the
 * machine reaches COMPLETED, the order JSON is posted, and a successful "pay_order" reply swaps in
 * the confirmation fragment.
 */
package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.EProtect
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.User
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.app.Utils.Utils
import com.google.android.gms.wallet.PaymentsClient
import java.util.ArrayList
import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.RelativeLayout
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Activities.SignInActivity
import com.solrivan.app.R
import com.solrivan.app.Utils.CardImageUtil
import com.solrivan.app.Utils.PaymentsUtil
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import android.os.Bundle
import android.view.ViewGroup
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.SharedPref
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonArray
import java.math.BigDecimal
import java.util.Currency
import android.app.Activity
import android.util.Log
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.CustomView.OrderInfoHeaderView
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.PayOrderResponse
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.solrivan.app.Utils.XmlParsingUtil
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.salesforce.marketingcloud.MarketingCloudSdk
import android.text.InputFilter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Models.Balance
import com.solrivan.app.Utils.EmojiInputFilter
import com.solrivan.app.Utils.XmlUtil
import android.view.Gravity
import android.widget.EditText
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrivan.app.Adapters.PayAtTableReviewBasketItemAdapter
import com.solrivan.app.Models.payattable.OrderLines
import com.solrivan.app.Utils.CreditCardTextWatcher
import java.io.Serializable
import java.text.ParseException
import com.google.gson.JsonPrimitive
import android.annotation.SuppressLint
import com.solrivan.app.Services.KeyCrypto
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import java.util.UUID
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Implements both adapter click listeners, so a choice in the saved-card bottom sheet arrives in
 * onCardClick and a tap on a gift card row arrives in onGiftCardClick. It overrides
 * validatePaymentAndInfo from CheckoutBaseFragment.
 */
class PayAtTableCheckoutFragment : CheckoutBaseFragment(),
                                   StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {
    /**
     * Created in onViewCreated. Every network request on this screen goes through it, and each
     * reply comes back to the single listener set there, tagged with the action type the request
     * was posted under.
     */
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * Width of the custom tip popup in dp; initTipPopup converts it to pixels with dpiToIntPixels,
     * and does the same for the height below.
     */
    private val TIP_PROMPT_WIDTH = 310
    private val TIP_PROMPT_HEIGHT = 230

    /**
     * These slide the option rows along x by growAmt dp to mark a selection (grow) or return them
     * to 0 (shrink). initViews creates the card, gift card and pay-in-store pairs, and initCC
     * creates the default-card pair.
     */
    lateinit var growPayInStore: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator
    lateinit var growDefaultCard: ObjectAnimator
    lateinit var shrinkDefaultCard: ObjectAnimator
    lateinit var growAddCard : ObjectAnimator
    lateinit var shrinkAddCard : ObjectAnimator
    lateinit var growAddGiftCard : ObjectAnimator
    lateinit var shrinkAddGiftCard : ObjectAnimator
    /**
     * Set asynchronously by setGooglePayAvailable once isReadyToPay answers. While true,
     * showCreditCardPayment puts a Google Pay entry at index 0 of savedCCList.
     */
    private var googlePayAvalable:Boolean = false
    //used to store card for checkout
    var isSavedCard = false
    /**
     * Set only in handleGooglePaySuccess. getPayOrderJsonObject uses it to pick the Google Pay
     * payment entry, unless a new card is being added.
     */
    var isGooglePay = false

    //used to inflate layouts for custom tip prompt
    lateinit var inflater: LayoutInflater
    /**
     * Rebuilt by initTipPopup each time the custom tip prompt opens, so its total preview shows
     * the current totalPrice.
     */
    lateinit var customTipPrompt: PopupWindow

    /**
     * The four substrings below are matched against the message of an "error" reply, checked in
     * the order card number, expiry, ZIP, then CVV, to decide which input field shows the error.
     */
    private val CREDIT_CARD_ERROR = "credit card number"
    private val CVV_ERROR = "cvv card"
    private val EXPIRIY_ERROR = "account expiry"
    private val ZIP_ERROR = "zip codes"

    /**
     * Gift cards applied to this order, in the order they are deducted by addGiftCardLayout.
     * onGiftCardClick and validateGiftCardsSelections trim the list with removeGiftCards, which
     * only touches indexes 0 and 1.
     */
    private var appliedGiftCards: java.util.ArrayList<PayAtTableGCBalance> =
            java.util.ArrayList<PayAtTableGCBalance>()
    /**
     * hidePayInStorePayment hides the pay-in-store row. Only animatePayInStore and onGiftCardClick
     * change this flag.
     */
    private var payingInStore = false
    /**
     * Set to this fragment in initViews and handed to the bottom sheet, so a card picked there
     * comes back through onCardClick.
     */
    private var clickedDiffCard: StoredCCAdapter.CreditCardClickListener? = null
    /**
     * Filled with name and email from the "getUserData" reply.
     */
    internal var currentUser: User = User()


    /**
     * Distance in dp that the grow animators move a selected option row.
     */
    private val growAmt: Int = 35
    //region fields
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    /**
     * Appended to allSelectedPaymentTypes when a new card is paid with.
     */
    var newlySelectedCardType: String = ""
    /**
     * True while the new-card input form is open; tokenizeAllPaymentModes and
     * getPayOrderJsonObject then use the typed card.
     */
    private var addingACard = false
    //used to tokenize single gift cards
    var currentGCToTokenize = 0

    //Saved Card and selected card
    private var showUserCards = false
    /**
     * Copy of the stored card list, with a Google Pay entry of type "googlePay" at index 0 when
     * Google Pay is available. onCardClick indexes it by the bottom sheet position.
     */
    private var savedCCList: ArrayList<CreditCard>? = null

    private var gcAdapter: WorldPayGCAdapter? = null

    /**
     * Set by initCC and onCardClick. validateCVV and animateSavedBilling read it, and reading it
     * before either has run throws.
     */
    private lateinit var selectedSavedCard: CreditCard

    /**
     * Current step of tokenizeAllPaymentModes. resetTokenizePaymentModes puts it back to
     * NEW_CREDIT_CARD after every reply that ends a submit attempt.
     */
    private var tokenizeState: Utils.TOKENIZE_STATE = Utils.TOKENIZE_STATE.NEW_CREDIT_CARD

    /**
     * Last parsed "getEProtect" reply; its registration id becomes the card or gift card token.
     */
    internal var eProtect: EProtect? = null


    //endregion

    //region credit card fields
    var creditCardRegistrationToken: String = ""
    var googlePayRegistrationToken: String = ""
    var creditCardBIN: String = ""
    var creditCardType: String = ""
    var creditCardLastFour: String = ""
    var needSavedCCCvvHelp: Boolean = false;
    var needGCHelp: Boolean = false;
    /**
     * Types of the payments sent, each followed by a comma, for example "GC,GC," for two gift
     * cards; afterSubmitOrder drops the trailing comma before passing it on.
     */
    private var allSelectedPaymentTypes: StringBuilder = StringBuilder("");
    //endregion
    private var addingAGiftCard = false;
    /**
     * Added into the total formulas; initData sets it to 0.0.
     */
    private var handOffCharge: Double = 0.0
    /**
     * Running sum of the applied gift cards' availableBalance strings, rebuilt by
     * getPayOrderJsonObject and passed to the confirmation screen.
     */
    private var giftcardDiscount: String = "";
    private var orderQueryResponse: OrderQueryResponse? = null

    private val LOAD_PAYMENT_DATA_REQUEST_CODE = 69
    /**
     * subtotalPrice and taxPrice come from the order; totalPrice is what the diner owes including
     * tip; finalTotal is what remains after applied gift cards and is charged to the card.
     */
    private var subtotalPrice = 0.0
    private var discountPrice = 0.0
    private var taxPrice = 0.0
    private var finalTotal = 0.0
    private var totalPrice = 0.0
    private var tipPrice = 0.0
    /**
     * Tip view currently highlighted, or null when no tip is chosen; makeTipSelection uses it to
     * toggle a tap on the same view off.
     */
    internal var selectedTipAmount: TextView? = null
    /**
     * Preset tips are a share of subtotalPrice, e.g. a subtotal of 40.00 gives 6.00 at 15%, 8.00
     * at 20% and 10.00 at 25%. tipPrice is set before makeTipSelection runs, so choosing a
     * different preset simply replaces the tip.
     */
    private var tipOnClick : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tip_fifteen -> {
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
                    // A tap on custom tip opens the prompt unless custom tip is already selected,
                    // in which case makeTipSelection toggles it off and zeroes the tip.
                    if (selectedTipAmount != view!!.findViewById<TextView>(R.id.custom_tip)) {
                        showTipWindowPrompt()
                    } else {
                        makeTipSelection(view!!.findViewById(R.id.custom_tip))
                    }
                }
            }

            // totalPrice is rebuilt from its parts only for stores StoreInfoUtil.isMaxStore
            // accepts; for other stores the existing totalPrice is redrawn.
            if (StoreInfoUtil.isMaxStore(brandifyStoreInfo)) {
                totalPrice = subtotalPrice + tipPrice + taxPrice + handOffCharge - discountPrice
            }
            updatePrice(view!!.findViewById(R.id.basket_tip), tipPrice)
            updatePrice(view!!.findViewById(R.id.basket_total), totalPrice)
            // Reapplies the gift cards so finalTotal and the remaining-total row follow the new
            // total.
            addGiftCardLayout()
        }
    }
    internal var customTipAmoutTextView: TextView? = null


    /**
     * Opens the saved-card bottom sheet with the card list, the default card views it updates,
     * this fragment as the click listener, and the token of the current card.
     */
    private var cardListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val bottomSheetFragment: StoredCCBottomSheetFragmentPayAtTable = StoredCCBottomSheetFragmentPayAtTable.newInstance()
            bottomSheetFragment.setupViews(savedCCList, view!!.findViewById(R.id.default_card_suffix), view!!.findViewById(R.id.default_card_image), clickedDiffCard, creditCardRegistrationToken)
            bottomSheetFragment.show(fragmentManager!!, "tag")
        }
    }

    /**
     * Hides the keyboard and asks for the balance of the typed gift card; the reply comes back as
     * "getGiftCardBalance" and is handled by getGiftCardbalanceResponse.
     */
    private var applyGiftCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            hideKeyboard()
            val validateGiftCard = JsonObject()
            view!!.findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).let { validateGiftCard.addProperty("cardnumber", it.text.toString().replace("-", "")) }
            view!!.findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).let { validateGiftCard.addProperty("pin", it.text.toString()) }

            getGiftCardBalnce()

        }
    }

    /**
     * Clears any card token left from an earlier attempt so it cannot be sent again. It also
     * disables the button so the order cannot be submitted twice, then starts the state machine.
     * The button is enabled again by the failure, error-parse and "pay_order" paths.
     */
    private var submitOrder : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            creditCardRegistrationToken = ""
            creditCardBIN = ""
            creditCardType = ""
            creditCardLastFour = ""
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            btnPlaceOrder.isEnabled = false
            tokenizeAllPaymentModes()
        }
    }

    private lateinit var paymentsClient: PaymentsClient
    /**
     * Runs when the popup closes by any route, and applies no tip because addTip is false.
     */
    private var customTipDismissed : PopupWindow.OnDismissListener = object : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            dismissTipPrompt(false, customTipAmoutTextView?.text?.toString() ?: "0")
        }
    }

    /**
     * Modes for removeGiftCards: FIRST (0) removes index 0, LAST (2) removes index 1, and ALL (1),
     * like any other value, removes both.
     */
    var REMOVE_FIRST_GIFT_CARDS:Int = 0
        private set

    val REMOVE_LAST_GIFT_CARDS = 2

    val REMOVE_ALL_GIFT_CARDS = 1
    private var dismissCustomTipPrompt : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            dismissTipPrompt(false, customTipAmoutTextView?.text?.toString() ?: "0")
        }
    }

    /**
     * Opens the sign-in screen as an overlay over checkout.
     */
    private var navToSignIn : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val signInPage = Intent(context, SignInActivity::class.java)
            signInPage.putExtra("signInPageAsOverlay", true)
            startActivity(signInPage)
        }
    }

    /**
     * Shows the place-order button in place of Google Pay and toggles the new-card form. It also
     * closes the saved-card row or the gift card input if either is open.
     * validateGiftCardsSelections then trims the applied gift cards before the button state is
     * recomputed.
     */
    private var addCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            btnPlaceOrder.visibility = View.VISIBLE
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            googlePayButton.visibility = View.GONE
            if (!growAddCard.isRunning || !shrinkAddCard.isRunning) {
                animateAddPayment()
            }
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
            validateGiftCardsSelections()
            val btntxt: Button = view!!.findViewById(R.id.place_order_btn)
            btntxt.isEnabled = validatePaymentAndInfo()
            AnalyticHelper.getInstance(context).logBasicEvent("add_payment_method")
        }
    }

    /**
     * Same pattern as addCard, applied to the gift card input: it toggles the gift card form and
     * closes the saved-card row or the new-card form.
     */
    private var addGiftCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val btnPlaceOrder: Button = view!!.findViewById(R.id.place_order_btn)
            btnPlaceOrder.visibility = View.VISIBLE
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            googlePayButton.visibility = View.GONE
            if (!growAddGiftCard.isRunning || !shrinkAddGiftCard.isRunning) {
                animateAddGiftcard()
            }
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

    /**
     * Toggles the saved-card row and closes the gift card input if it is open.
     */
    private var chooseSavedCard : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            animateSavedBilling()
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

    private lateinit var keyStoreUtils: KeyStoreUtils
    private var launchGooglePay : View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The button is made unclickable while the payment sheet is up; this listener does not
            // make it clickable again.
            val googlePayButton: View = view!!.findViewById(R.id.googlePayButton)
            googlePayButton.isClickable = false

            // The payment request gets the total in cents, e.g. 43.20 becomes 4320; toLong
            // truncates any fraction past the second decimal. It also gets a label made from a
            // fixed prefix and the store display name, and an id "clientkey-orderCode".
            val updatedStoreDisplayName = StoreInfoUtil.getStoreDisplayName(brandifyStoreInfo)
            // Format total price
            val totalPriceString = PaymentsUtil.microsToString((totalPrice * 100).toLong())

            val countryName = "Example Diner/$updatedStoreDisplayName"

            // A null PaymentDataRequest skips the sheet.
            val paymentDataRequest: PaymentDataRequest? = PaymentDataRequest.fromJson(PaymentsUtil.getPaymentDataRequest(totalPriceString, countryName, "${brandifyStoreInfo.clientkey}-${orderQueryResponse?.orderCode}").toString())

            // Show the Google Pay payment sheet
            if (paymentDataRequest != null) {
                // AutoResolveHelper delivers the sheet's result to PayAtTableCheckoutActivity with
                // request code 999.
                AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(paymentDataRequest), activity as PayAtTableCheckoutActivity, 999)
            }
        }
    }
    //      endregion

    private val creditCardNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    private val savedCcCvvFocusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { v, hasFocus -> }
    /**
     * Guest means no authToken is stored.
     */
    private fun isGuest(): Boolean {
        return SharedPref.getInstance(context).getCryptoString("authToken", "").isEmpty()
    }


    /**
     * Called on every reply that ends a submit attempt, so the next press of the button starts
     * again with the new-card step.
     */
    private fun resetTokenizePaymentModes() {
        tokenizeState = Utils.TOKENIZE_STATE.NEW_CREDIT_CARD
        currentGCToTokenize = 0
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears any views already in the container before inflating. The inflater is kept because
        // initTipPopup needs it later.
        parent?.removeAllViews()
        this.inflater = inflater
        return inflater.inflate(R.layout.fragment_review_basket, parent, false)
    }

    /**
     * Steps through the payment modes. NEW_CREDIT_CARD with the card form open posts the card to
     * eProtect and returns; the "getEProtect" reply later sets the state and calls this method
     * again. All other paths move straight on to COMPLETED, which logs the purchase and posts the
     * order. Example with an unsaved new card: NEW_CREDIT_CARD, eProtect reply, GIFT_CARD,
     * COMPLETED, then the "pay_order" reply.
     */
    private fun tokenizeAllPaymentModes() {
        when (tokenizeState) {
            Utils.TOKENIZE_STATE.NEW_CREDIT_CARD -> if (addingACard) run {
                val cc = view!!.findViewById<TextInputEditText>(R.id.cc_number_input)
                val ccValue = cc.text.toString()
                val cvv = view!!.findViewById<TextInputEditText>(R.id.cvv_input)
                val cvvValue = cvv.text.toString()
                callWorldPayEProtect(ccValue, cvvValue, false)
            } else {
                // No new card to tokenize, so the machine skips to the gift card step starting at
                // the first applied card.
                currentGCToTokenize = 0
                tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                tokenizeAllPaymentModes()
            }
            Utils.TOKENIZE_STATE.GIFT_CARD -> {
                tokenizeState = Utils.TOKENIZE_STATE.COMPLETED
                tokenizeAllPaymentModes()
            }
            Utils.TOKENIZE_STATE.GOOGLE_PAY -> {
                tokenizeState = Utils.TOKENIZE_STATE.COMPLETED
                tokenizeAllPaymentModes()
            }
            Utils.TOKENIZE_STATE.COMPLETED -> {
                logPurchasedEvent()
                orderSubmission()
            }
        }
    }

    /**
     * Logs a purchase of totalToPay in USD, with a JSON array of {quantity, name} per order line
     * and the current order category. Nothing is logged when there is no order. totalToPay goes
     * through its string form so BigDecimal gets the printed value.
     */
    private fun logPurchasedEvent() {
        orderQueryResponse?.let {
            val logger = AppEventsLogger.newLogger(context!!)
            val params = Bundle()
            val jsonArray = JsonArray()
            it.orderLines.forEach { line ->
                val objectRep = JsonObject()
                objectRep.addProperty("quantity", line.quantity)
                objectRep.addProperty("name", line.description)
                jsonArray.add(objectRep)
            }
            params.putString("type", jsonArray.toString())
            params.putString("category", FBCategory.orderCategory)
            logger.logPurchase(BigDecimal(it.totalToPay.toString()),
                    Currency.getInstance("USD"), params)
            FBCategory.updateOrderCategory()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Checkout", null)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // paymentsClient must exist before possiblyShowGooglePayButton uses it. The answer comes
        // back later, after the rest of this method has set up the card list.
        paymentsClient = PaymentsUtil.createPaymentsClient(activity as Activity)
        possiblyShowGooglePayButton()
        keyStoreUtils = KeyStoreUtils(context)
        initViews(view)
        // Both arguments are required: casting a missing one to a non-null type throws.
        orderQueryResponse = arguments?.get("data") as OrderQueryResponse
        brandifyStoreInfo = arguments?.get("brandify_store_info") as BrandifyStoreInfo
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                // Replies that arrive after the fragment or its activity is going away are
                // dropped, because every branch below reads views through requireView.
                if (isDetached || isRemoving || activity == null || activity?.isDestroyed!! || activity?.isFinishing!!) return
                when (actionType) {
                    "getRegistrationToken" -> {
                        //process the data to get registration token.
                        val regisTokenObj = XmlParsingUtil.xmlToJson(response)["cnpOnlineResponse"]
                                .asJsonObject["registerTokenResponse"]
                                ?.asJsonObject
                        // A reply without registerTokenResponse is treated as a failure: the
                        // button is enabled again, the state is reset and the default error is
                        // shown.
                        if (regisTokenObj != null) {
                            val cnpToken = regisTokenObj["cnpToken"].asString
                            val type = regisTokenObj["type"].asString
                            // The last four characters of the token are stored as the card suffix,
                            // e.g. a token ending "5678" gives "5678".
                            val lastFour = cnpToken.substring(cnpToken.length - 4)
                            // Expiry is stored without its slash, e.g. "12/27" becomes "1227".
                            val expirationDate = requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().replace("/", "")
                            keyStoreUtils.saveCard(cnpToken, type, lastFour, regisTokenObj["bin"].asString, expirationDate)
                            //Move to tokenize gift card flow.
                            tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                            currentGCToTokenize = 0
                            tokenizeAllPaymentModes()
                        } else {
                            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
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
                        // Resets the state first, so whatever branch follows, the next submit
                        // starts from the new-card step.
                        resetTokenizePaymentModes()
                        try {
                            val errorResponse: ErrorResponse? = gson.fromJson(response, ErrorResponse::class.java)
                            if (errorResponse != null) {
                                // A missing message throws here, and the catch below then shows
                                // the default error and enables the button again.
                                val errorMsg = errorResponse.message!!
                                AnalyticHelper.getInstance(context).logOrderFailError(errorMsg, tipPrice, subtotalPrice)

                                // Each check is a substring test, so a message holding several of
                                // these phrases marks only the first matching field in this order.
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
                            // A response that cannot be parsed is logged and the default error is shown.
                            e.printStackTrace()
                            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
                            showGlobalAlert(getString(R.string.default_error_msg),null)
                        }
                    }
                    "pay_order" -> {
                        // Any "pay_order" reply ends the attempt, so the state is reset and the
                        // button enabled. A reply with no ErrorMessage counts as success.
                        resetTokenizePaymentModes()
                        val payOrderResponse = gson.fromJson(response, PayOrderResponse::class.java)
                        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
                        if (payOrderResponse.ErrorMessage == null) {
                            afterSubmitOrder(payOrderResponse)
                        } else{
                            showGlobalAlert(payOrderResponse.ErrorMessage,null)

                        }
                    }
                    "getEProtect" -> {
                        eProtect = gson.fromJson(response, EProtect::class.java)
                        // Only an exact "Success" message continues; any other message resets the
                        // flow and shows the default error.
                        if (eProtect?.message!!.contentEquals("Success")) {
                            when (tokenizeState) {
                                Utils.TOKENIZE_STATE.NEW_CREDIT_CARD -> {
                                    // Keeps the registration id, BIN, type and suffix for the LVT
                                    // payment entry built in getPayOrderJsonObject.
                                    creditCardRegistrationToken = eProtect?.paypageRegistrationId.toString()
                                    creditCardBIN = eProtect?.bin.toString()
                                    creditCardType = eProtect?.type.toString()
                                    creditCardLastFour = eProtect?.lastFour.toString()

                                    val checkSaveCard = requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox)
                                    // With "save card" checked, the flow waits for the
                                    // "getRegistrationToken" reply, which saves the card and then
                                    // moves to the gift card step.
                                    if (checkSaveCard.isChecked) {
                                        //Get the credit token and save to cache.
                                        getRegistrationToken(eProtect?.paypageRegistrationId.toString())
                                    } else {
                                        //Move to tokenize gift card flow.
                                        tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                                        currentGCToTokenize = 0
                                        tokenizeAllPaymentModes()
                                    }
                                }
                                Utils.TOKENIZE_STATE.GIFT_CARD -> {
                                    // Stores the token on the applied card at currentGCToTokenize
                                    // and moves the index on. It then calls the machine again,
                                    // whose GIFT_CARD step moves on to COMPLETED.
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

            // Any transport failure resets the state and enables the button again, so the diner
            // can retry.
            override fun onFailure(t: Throwable) {
                Log.d("ERROR", t.toString())
                resetTokenizePaymentModes()
                requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = true
            }
        })
        // Builds the payment options before initData fills the prices.
        initPaymentOptions()

        initData()

        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).initData(brandifyStoreInfo)

        // Micros stores get a reduced layout: totals come from totalToPay, and no subtotal, tax or
        // preset tips are shown.
        if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
            setUpViewForMicrosStore()

        }
    }

    /**
     * The preset tip buttons are made INVISIBLE rather than GONE, so they keep their space in the
     * layout; subtotal, tax and the divider are removed.
     */
    private fun setUpViewForMicrosStore(){
        val subTotalLayer = requireView().findViewById<RelativeLayout>(R.id.subtotal_layout)
        subTotalLayer.visibility = View.GONE

        val taxLayer = requireView().findViewById<TextView>(R.id.tax_layout)
        taxLayer.visibility = View.GONE

        val tipFifteen = requireView().findViewById<TextView>(R.id.tip_fifteen)
        tipFifteen.visibility = View.INVISIBLE

        val tipTwenty = requireView().findViewById<TextView>(R.id.tip_twenty)
        tipTwenty.visibility = View.INVISIBLE

        val tipTwentyFive = requireView().findViewById<TextView>(R.id.tip_twentyfive)
        tipTwentyFive.visibility = View.INVISIBLE

        val basketTax = requireView().findViewById<TextView>(R.id.basket_tax)
        basketTax.visibility = View.GONE

        val orderDivider = requireView().findViewById<View>(R.id.dividerOrder)
        orderDivider.visibility = View.GONE
    }

    private fun getGiftCardbalanceResponse(resultStr: String?,gson: Gson?){
        try {
            // Every field read below must be in the converted reply: a missing one yields a null
            // element that throws, and the catch clears the inputs and shows "Failed to retrieve
            // balance".
            val balResResult = XmlUtil.convertGCBalanceXMLResponseToJsonObject(resultStr!!)
            val responseObject = balResResult["balanceInquiryResponse"]
            val id = responseObject.asJsonObject["id"].asString
            val reportGroup = responseObject.asJsonObject["reportGroup"].asString
            val customerId = responseObject.asJsonObject["customerId"].asString
            val giftCardResponseObject = responseObject.asJsonObject["giftCardResponse"]
            val availableBalance = giftCardResponseObject.asJsonObject["availableBalance"].asString
            val sequenceNumber = giftCardResponseObject.asJsonObject["sequenceNumber"].asString
            val txnTime = giftCardResponseObject.asJsonObject["txnTime"].asString
            val systemTraceId = giftCardResponseObject.asJsonObject["systemTraceId"].asString
            // the balance arrives in cents
            val availBal: Double = if (availableBalance.isNotEmpty()) {
                // The raw balance is in cents, e.g. "2500" gives 25.0.
                availableBalance.toDouble()/100
            }else {
                availableBalance.toDouble()
            }

            // At Micros stores a gift card must cover the whole total on its own: with a total of
            // 30.00, a 25.00 card is rejected, the inputs are cleared and the Micros error is
            // shown.
            if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo) && availBal < totalPrice) {
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText("")
                requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.error_select_payment_textView).text = getString(R.string.micros_error)
                return
            }
            val gcBalance = Balance(availBal,"",true,0.0)
            // The new card's position is the adapter count before it is added, so it matches the
            // adapter index resetBalance and refreshAdapter use later.
            val pos = gcAdapter!!.itemCount
            val maskedCard = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-","")
            val pin = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
            // Keeps the card number without dashes and the PIN; getPayOrderJsonObject sends them
            // as the gift payment's token and PIN.
            val payAtTableGCBalance1 = PayAtTableGCBalance( pos,sequenceNumber,"",systemTraceId,availableBalance,gcBalance,false,maskedCard,pin,"")
            gcAdapter!!.addItem(payAtTableGCBalance1)
            // The new card starts unselected, so this call applies it through the normal selection
            // path, which trims other gift cards and collapses a chosen card.
            onGiftCardClick(gcAdapter!!.itemCount-1,payAtTableGCBalance1)
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
            // addingAGiftCard is true while the input is open, so this closes the gift card form
            // and clears its PIN.
            animateAddGiftcard()
            val analyticHelper = AnalyticHelper.getInstance(context)
            val brandifyStoreInfoName = brandifyStoreInfo.alternate_name
            val userId = SharedPref.getInstance(context).getCryptoString("authToken","")
            // The total for the analytics event is formatted with a leading dollar sign, e.g. 43.2
            // becomes "$43.20".
            val totalPrice1 = String.format("$%.2f", totalPrice)

            analyticHelper.logAddGiftCard("gift_card", brandifyStoreInfoName, userId, "Apply Gift Card", totalPrice1, availableBalance, "")


        }catch (e:Exception){
            Log.w("GC balance check failed",e)
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText("")
            requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.error_select_payment_textView).text = "Failed to retrieve balance"
        }

    }


    /**
     * Sets finalTotal to the current totalPrice, sets up the card and gift card options and hides
     * pay-in-store.
     */
    private fun initPaymentOptions() {
        finalTotal = totalPrice
        showCreditCardPayment()
        hidePayInStorePayment()
        showGiftCardPayment()
    }

    private fun showCreditCardPayment(){
        requireView().findViewById<LinearLayout>(R.id.add_card_btn).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.add_card_btn_background).visibility = View.VISIBLE

        // A fresh copy of the stored cards is built on each call, so when setGooglePayAvailable
        // calls this again only one Google Pay entry is added.
        savedCCList = ArrayList(keyStoreUtils.getCardList().list!!)

        if (googlePayAvalable) {
            // Google Pay appears as a pseudo-card of type "googlePay" with empty fields.
            // showUserCards is reset so initCC's call to animateSavedBilling expands the row
            // instead of collapsing it.
            val creditCard= CreditCard("","googlePay","","","");
            savedCCList?.add(0,creditCard)
            showUserCards = false
        }

        initCC(savedCCList!!)
    }

    private fun showGiftCardPayment(){
        requireView().findViewById<RelativeLayout>(R.id.rel_add_gift_card).visibility = View.VISIBLE
        // Each call starts an empty gift card list wired to this fragment's onGiftCardClick.
        gcAdapter = WorldPayGCAdapter(ArrayList(),this)
        requireView().findViewById<RecyclerView>(R.id.giftcard_rv).adapter = gcAdapter
    }

    private fun hidePayInStorePayment(){
        requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.in_store_check_background).visibility = View.GONE
    }

    /**
     * Wires every button and field on the screen and creates the option-row animators. It needs
     * the fragment view in place, so it runs from onViewCreated.
     */
    fun initViews(view: View) {
        (activity as BaseActivity).showCartIcon(false)
        // This fragment receives the saved-card choice from the bottom sheet.
        clickedDiffCard = this

        requireView().findViewById<RelativeLayout>(R.id.add_coupon_layout).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).setOnClickListener(navToSignIn)
        requireView().findViewById<LinearLayout>(R.id.add_card_btn).setOnClickListener(addCard)
        requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn).setOnClickListener(addGiftCard)
        requireView().findViewById<RelativeLayout>(R.id.card_layout).setOnClickListener(chooseSavedCard)
        requireView().findViewById<ImageView>(R.id.cvv_help_img).setOnClickListener(cvvHelper)
        requireView().findViewById<ImageView>(R.id.saved_cvv_help_img).setOnClickListener(savedCcCvvHelper)
        requireView().findViewById<ImageView>(R.id.gift_cvv_help_img).setOnClickListener(GCHelper)
        requireView().findViewById<TextView>(R.id.custom_tip).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_twentyfive).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_fifteen).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_twenty).setOnClickListener(tipOnClick)
        requireView().findViewById<UnderlinedTextView>(R.id.change_card).setOnClickListener(cardListener)
        requireView().findViewById<Button>(R.id.place_order_btn).setOnClickListener(submitOrder)
        requireView().findViewById<UnderlinedTextView>(R.id.apply_giftcard_btn).setOnClickListener(applyGiftCard)
        requireView().findViewById<View>(R.id.googlePayButton).setOnClickListener(launchGooglePay)

        // The guest name and email fields share checkWatcher and reject emoji through
        // EmojiInputFilter; the phone field uses phoneWatcher instead.
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).addTextChangedListener(
            checkWatcher
        )
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text)!!.filters =
            arrayOf<InputFilter>(EmojiInputFilter())
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).addTextChangedListener(
            checkWatcher
        )
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text)!!.filters =
            arrayOf<InputFilter>(EmojiInputFilter())
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).addTextChangedListener(
            checkWatcher
        )
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text)!!.filters =
            arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).addTextChangedListener(phoneWatcher)

        // Grow moves a row to growAmt dp on x, and shrink returns it to 0.
        growAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", 0f)
        growAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddGiftCard= ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", 0f)
        growPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", dpiToPixels(growAmt))
        shrinkPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", 0f)

        requireView().findViewById<Button>(R.id.place_order_btn).text = getString(R.string.pay_for_your_meal)
    }

    /**
     * Builds a new prompt each time it opens. The preview shows the total before the custom tip,
     * e.g. "Total: $43.20". The add button applies the typed tip, while the close button and any
     * other dismissal apply none.
     */
    private fun initTipPopup() {
        var customTipPromptLayout = inflater.inflate(R.layout.custom_tip_prompt, null)

        customTipAmoutTextView = customTipPromptLayout.findViewById(R.id.custom_tip_amount)
        var totalPreviewTextView = customTipPromptLayout.findViewById<TextView>(R.id.total_preview)
        totalPreviewTextView.text = "Total: $${"%.2f".format(totalPrice)}"


        customTipPromptLayout.findViewById<ImageView>(R.id.close_tip_prompt).setOnClickListener(dismissCustomTipPrompt)
        customTipPromptLayout.findViewById<Button>(R.id.add_custom_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissTipPrompt(true,customTipAmoutTextView?.text?.toString()?:"0")
            }
        })

        // The third argument makes the popup focusable, so its text field can take keyboard input.
        customTipPrompt = PopupWindow(customTipPromptLayout,dpiToIntPixels(TIP_PROMPT_WIDTH), dpiToIntPixels(TIP_PROMPT_HEIGHT), true)
        customTipPrompt.setOnDismissListener(customTipDismissed)

    }

    /**
     * Reads the prices from the order and fills the basket list, then attaches watchers and focus
     * listeners to the card, gift card, CVV, expiry and ZIP fields.
     */
    fun initData() {
        try {
            orderQueryResponse?.let {
                // Example: a subtotal of 40.00 with 3.20 tax gives a total of 43.20, since tip,
                // hand-off charge and discount start at 0.
                subtotalPrice = orderQueryResponse!!.netAmountWithNoTax
                taxPrice = orderQueryResponse!!.tax
                discountPrice = 0.0
                handOffCharge = 0.0
                // For Micros stores this sum is replaced by totalToPay, the amount the order
                // reports as still to pay.
                totalPrice = subtotalPrice + taxPrice + handOffCharge - discountPrice
                if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
                    // Micros stores report the amount still to pay
                    totalPrice = orderQueryResponse!!.totalToPay
                }
                updatePrice(requireView().findViewById(R.id.basket_subtotal), subtotalPrice)
                updatePrice(requireView().findViewById(R.id.basket_tax), taxPrice)
                updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
                updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)


                var deliveryFeeTextView = requireView().findViewById<RelativeLayout>(R.id.delivery_fee_layout)
                deliveryFeeTextView?.visibility = View.GONE

                val basketItems = orderQueryResponse!!.orderLines as ArrayList<OrderLines>

                requireView().findViewById<RecyclerView>(R.id.basket_items_rv).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.basket_items_rv).adapter = PayAtTableReviewBasketItemAdapter(basketItems, this)
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        requireView().findViewById<TextInputEditText>(R.id.cc_number_input).addTextChangedListener(creditCardNumberWatcher)
        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).addTextChangedListener(giftCardNumberWatcher)

        requireView().findViewById<TextInputEditText>(R.id.cc_number_input).onFocusChangeListener = ccFocusListener
        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).onFocusChangeListener = gcFocusListener

        // CreditCardTextWatcher instances are bound to their own field with a mode constant for
        // expiry, CVV or ZIP formatting.
        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input), CreditCardTextWatcher.EXPIRATION_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).onFocusChangeListener = ccFocusListener

        requireView().findViewById<TextInputEditText>(R.id.cvv_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cvv_input), CreditCardTextWatcher.CVV_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.cvv_input).onFocusChangeListener = ccFocusListener


        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input), CreditCardTextWatcher.CVV_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).onFocusChangeListener = savedCcCvvFocusListener

        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).onFocusChangeListener = gcFocusListener

        requireView().findViewById<TextInputEditText>(R.id.zip_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.zip_input), CreditCardTextWatcher.ZIP_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.zip_input).onFocusChangeListener = ccFocusListener

        requireView().findViewById<RecyclerView>(R.id.giftcard_rv).layoutManager = LinearLayoutManager(context)

        // Revalidates the saved-card CVV on each change with hasFocus false, so the error shows
        // while the length is neither 0 nor the full length.
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validateCVV(requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input),false)
            }

        })
    }


    /**
     * CVV length is 4 for a saved card whose type starts with "AM" (case ignored) and 3 otherwise.
     * With focus, a length filter of that size is installed; without focus, an empty or
     * full-length entry clears the error and anything else shows "Invalid CVV". Example: type
     * "AMEX", "123" is an error and "1234" passes.
     */
    fun validateCVV(v: View, hasFocus: Boolean) {
        var v = v as EditText
        val input: String = v.text.toString()
        val length = input.length
        var cvvMaximumLength = when(selectedSavedCard.type!!.uppercase().startsWith("AM")){
            true->4

            else -> 3
        }
        when (v.id) {
            R.id.saved_cc_cvv_input -> if (hasFocus) {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).editText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(cvvMaximumLength))
            } else if (length == 0 || length == cvvMaximumLength) {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).isErrorEnabled = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).error = "Invalid CVV"
            }
        }

        // The button state is recomputed because it reads the CVV field's error flag.
        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
    }


    /**
     * Formats with two decimals and a dollar sign, e.g. 6.0 becomes "$6.00"; a null view is
     * skipped.
     */
    fun updatePrice(textView: TextView?, price: Double) {
        if (textView != null)
            textView.text = "$%.2f".format(price)
    }

    /**
     * Posts the order built by getPayOrderJsonObject; the reply comes back as "pay_order".
     */
    private fun orderSubmission() {
        var requestJsonObject = getPayOrderJsonObject()
        masterMiddleware!!.setPayOrder(requestJsonObject)
    }

    /**
     * Passes the pay response, the store, the payment types without their trailing comma, and the
     * gift card sum to the confirmation fragment.
     */
    private fun afterSubmitOrder(orderResponse:PayOrderResponse) {

        val bundle = Bundle()
        bundle.putSerializable("orderBasket",orderResponse as Serializable)
        bundle.putSerializable("brandify_store_info", brandifyStoreInfo as Serializable)

        if(allSelectedPaymentTypes.length > 0) {
            allSelectedPaymentTypes.setLength(allSelectedPaymentTypes.length - 1);
        }

        bundle.putString("selectedPaymentTypes", "$allSelectedPaymentTypes")
        bundle.putString("giftcardDiscount", giftcardDiscount);

        // The fragment transaction only runs while the activity and fragment can still take one.
        // commitAllowingStateLoss lets the commit go through even if state was saved in between.
        if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing() && !isDetached() && !isRemoving() && !isStateSaved() && fragmentManager != null) {
            fragmentManager!!.popBackStack()

            val confirmedFragment = OrderConfirmedPayAtTableFragment()
            confirmedFragment.setArguments(bundle)
            fragmentManager!!.beginTransaction().replace(R.id.content_frame, confirmedFragment as Fragment, OrderConfirmedPayAtTableFragment::class.java.name).commitAllowingStateLoss()
        }
    }

    /**
     * Clears the old highlight. A new view becomes the highlighted tip. Tapping the highlighted
     * view again cancels the tip: e.g. a totalPrice of 49.20 with a tipPrice of 6.00 drops to
     * 43.20 and the tip to 0.
     */
    private fun makeTipSelection(tipView: TextView?) {
        if (selectedTipAmount != null) {
            selectedTipAmount!!.background = resources.getDrawable(R.drawable.unselected)
            selectedTipAmount!!.setTextColor(resources.getColor(R.color.cb_light_blue))
        }
        if (selectedTipAmount !== tipView) {
            tipView!!.background = resources.getDrawable(R.drawable.blue_background)
            tipView.setTextColor(resources.getColor(R.color.cb_white))
            selectedTipAmount = tipView
        } else { //Cancel tip === make 0
            totalPrice -= tipPrice
            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            tipPrice = 0.0
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
            selectedTipAmount = null
        }
    }

    /**
     * The popup is rebuilt, the background dimmed through the activity, and the prompt centred
     * over the main scroll view.
     */
    private fun showTipWindowPrompt() {
        initTipPopup()
        (activity as PayAtTableCheckoutActivity).togglePopupBackground(true)
        customTipPrompt.showAtLocation(requireView().findViewById<ScrollView>(R.id.main_checkout_screen), Gravity.CENTER, 0, 0)

    }



    /**
     * Applies the typed tip only when addTip is set and the text parses as a number.
     */
    private fun dismissTipPrompt(addTip: Boolean, tipAmount: String) {
        if (addTip && !TextUtils.isEmpty(tipAmount) && tipAmount.toDoubleOrNull() != null) {
            val tip = tipAmount.toDouble()

            // A Micros total already comes from the order, so the tip is added to it; other stores
            // rebuild the total, e.g. 40.00 + 5.00 tip + 3.20 tax = 48.20.
            if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
                totalPrice+= tip
            } else {
                totalPrice = subtotalPrice + tip + taxPrice + handOffCharge - discountPrice
            }

            tipPrice = tip

            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()

        }

        // Highlights custom tip only when a nonzero tip was added through the add button.
        if (tipPrice != 0.0 && addTip) {
            makeTipSelection(requireView().findViewById(R.id.custom_tip))
        }

        // Gift cards are reapplied and the dimming removed on every close, whether or not a tip
        // was added.
        addGiftCardLayout()

        (activity as PayAtTableCheckoutActivity).togglePopupBackground(false)
        customTipPrompt.dismiss()
    }

    /**
     * Toggles the gift card help image; needGCHelp tracks whether it is shown.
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

    /**
     * Same toggle for the saved-card CVV help image.
     */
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
     * Selects the first entry as the default card and expands the saved-card row. When Google Pay
     * is available that first entry is the Google Pay pseudo-card, labelled "Google Pay";
     * otherwise it is the first stored card, labelled with the last four characters of its token.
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
            requireView().findViewById<TextView>(R.id.default_card_suffix).text = "Google Pay"

            // The change-card link is shown only when there is more than one entry to choose from.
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
     * Returns the last four characters, e.g. "abcd5678" gives "5678"; strings of four characters
     * or fewer come back whole.
     */
    private fun getLastFourDigitsCC(creditCard: String): String {
        return if (creditCard.length > 4) {
            creditCard.substring(creditCard.length - 4)
        } else {
            creditCard
        }
    }

    /**
     * Builds the pay-order request: store key, order code, order total without tip, gratuity, then
     * one payment per applied gift card and at most one card payment.
     */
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
        // The tip is split out, e.g. a total of 48.20 with a 5.00 tip sends "43.20" as OrderTotal
        // and "5.00" as Gratuity.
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
        // Both summaries are rebuilt from scratch on each call.
        giftcardDiscount = ""
        allSelectedPaymentTypes.setLength(0)

        if (appliedGiftCards!!.size > 0) {
            appliedGiftCards!!.forEach { giftCard ->
                val payment = JsonObject()
                // Gift cards are sent with the raw card number and PIN. The amount is the
                // currentBalance on the card's balance; the BIN is the first six characters of the
                // number and the suffix its last four.
                payment.add("AuthorizationToken", JsonPrimitive(giftCard.cardNumber))
                payment.add("Pin", JsonPrimitive(giftCard.cardPin))
                payment.add(
                    "PaymentAmount",
                    JsonPrimitive(String.format("%.2f", giftCard.balance.currentBalance))
                )
                payment.add("TokenType", JsonPrimitive("GIFT"))
                payment.add("CardType", JsonPrimitive("GIFT"))
                payment.add("CardBin", JsonPrimitive(giftCard.cardNumber.take(6)))
                payment.add("CardSuffix", JsonPrimitive(giftCard.cardNumber.takeLast(4)))
                paymentsArr.add(payment)
                // The availableBalance strings are added with BigDecimal, e.g. "2500" and "1000"
                // give "3500".
                giftcardDiscount = if (giftcardDiscount.isEmpty()) giftCard.availableBalance.orEmpty()
                        else BigDecimal(giftcardDiscount).add(BigDecimal(giftCard.availableBalance)).toPlainString()
                allSelectedPaymentTypes.append("GC,")
            }
        }

        // Only one card payment is added: a new card first, then Google Pay, then a saved card.
        // Each is charged finalTotal, the remainder after gift cards.
        if (addingACard) {
            val payment = JsonObject()
            payment.add("AuthorizationToken", JsonPrimitive(creditCardRegistrationToken))
            payment.add("PaymentAmount", JsonPrimitive(String.format("%.2f", finalTotal)))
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
                JsonPrimitive(selectedSavedCard.ExpiryDate)
            )
            payment.add(
                "CardBin",
                JsonPrimitive(selectedSavedCard.CardBin)
            )
            payment.add(
                "CardSuffix",
                JsonPrimitive(selectedSavedCard.CardSuffix)
            )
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
    override fun onCardClick(position: Int) {
        // The CVV field is cleared for the newly chosen card, and the button is revalidated before
        // the new selection is stored.
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).setText("")
        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        creditCardRegistrationToken = savedCCList!![position].token
        /**
        Set selected card object **/
        selectedSavedCard = savedCCList!![position]
        /**
        Show the place order button and CVV input, or the Google Pay button for a Google Pay card **/
        if (selectedSavedCard.type != "googlePay") {
            // Choosing an ordinary card brings back the place-order button and CVV input; choosing
            // the Google Pay entry shows the Google Pay button instead.
            requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.googlePayButton).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.GONE
            requireView().findViewById<View>(R.id.googlePayButton).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
        }

        AnalyticHelper.getInstance(context).logBasicEvent("pay_by_card")
    }

    /**
     * Toggles a gift card. Deselecting adds its applied amount back to finalTotal and removes it.
     * Selecting first trims the list, then drops a chosen card or pay-in-store, then appends the
     * card. Example: with [A] applied and no card chosen, picking B gives [A, B]; with [A, B],
     * picking C gives [A, C].
     */
    @SuppressLint("SetTextI18n")
    override fun onGiftCardClick(position: Int, selectedGiftcard: PayAtTableGCBalance) {

        requireView().findViewById<View>(R.id.googlePayButton).visibility = View.GONE
        requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE

        if (selectedGiftcard.isSelected) {

            // Restores the amount this card had covered, and resets its adapter row.
            finalTotal += selectedGiftcard.balance.currentBalance
            appliedGiftCards!!.remove(selectedGiftcard)
            resetBalance(position)
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {

            // If the total is already covered, every applied card is dropped before adding the new
            // one.
            if (finalTotal <= 0) {

                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            } else if (isSavedCard || addingACard) {
                // With a card also chosen, any applied gift card is dropped, so the new one is the
                // only gift card.
                if (appliedGiftCards!!.size > 0) {
                    removeGiftCards(REMOVE_ALL_GIFT_CARDS)

                } else {
                    removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                }

            } else {
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)

            }
            // Choosing a gift card closes the saved-card row or the new-card form, so gift cards
            // alone pay the order.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
                isSavedCard = false
                showUserCards = false
            } else if (addingACard) {
                shrinkAddCard.duration = 500
                shrinkAddCard.start()
                requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
                addingACard = false
            }
            if (payingInStore) {
                payingInStore = false
                shrinkPayInStore.duration = 500
                shrinkPayInStore.start()
            }

            // Appended last, so addGiftCardLayout deducts it after the cards already applied.
            appliedGiftCards!!.add(selectedGiftcard)
        }

        addGiftCardLayout()
    }

    /**
     * Resets the adapter row at the given adapter position.
     */
    private fun resetBalance(position: Int) {
        gcAdapter!!.resetItem(position)
    }

    /**
     * Toggles the new-card form. Opening it clears the saved-card choice, turns off pay-in-store
     * and collapses the saved-card row after dropping all gift cards. Flags are changed before the
     * cross calls, so the mutual calls between the animate methods stop after one step.
     */
    private fun animateAddPayment() {
        // Closing the form rechecks the gift cards and the button, since the card no longer pays
        // the remainder.
        if (addingACard) {
            shrinkAddCard.duration = 500
            shrinkAddCard.start()
            requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
            addingACard = false
            // recalculate after sub
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {
            growAddCard.duration = 500
            growAddCard.start()
            requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
            isSavedCard = false
            addingACard = true
        }
        // Opening the form turns off pay-in-store.
        if (payingInStore && addingACard) {
            animatePayInStore()
        }
        // Opening the form collapses an expanded saved-card row and drops all gift cards.
        if (showUserCards && addingACard) {
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateSavedBilling()
        }
    }


    /**
     * Rebuilds the gift card rows and recomputes finalTotal by deducting each applied card in list
     * order. Example: a total of 50 with cards of 30 and 25 shows -30.00 for the first, leaving
     * 20, then -20.00 for the second, leaving 0.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addGiftCardLayout() {


        //restore total price
        finalTotal = totalPrice
        // Starts again from the full totalPrice and an empty row list each time, so calling it
        // repeatedly never deducts twice.
        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).removeAllViews()
        // With no applied cards, the remaining-total row is hidden.
        if (appliedGiftCards!!.size < 1) {
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.GONE

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility =
                View.VISIBLE
            for (balance in appliedGiftCards!!) {
                val giftcardCheckoutRow =
                    layoutInflater.inflate(
                        R.layout.row_added_giftcard,
                        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout),
                        false
                    )

                val removeGiftCard: TextView = giftcardCheckoutRow.findViewById(R.id.remove_giftcard)
                // The plain tag holds the adapter position; the keyed tag holds the row index at
                // creation, which equals the card's index in appliedGiftCards.
                removeGiftCard.tag = balance.position
                removeGiftCard.setTag(R.string.self_position_key, requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).childCount)
                val giftcardBalance = balance.balance.balance
                removeGiftCard.setOnClickListener {
                    val position = removeGiftCard.tag as Int
                    val selfPosition = removeGiftCard.getTag(R.string.self_position_key) as Int
                    // Removing adds the card's amount back, drops it from the list and the
                    // adapter, then rebuilds, which recomputes finalTotal from totalPrice anyway.
                    finalTotal += appliedGiftCards!![selfPosition].balance.currentBalance
                    appliedGiftCards!!.removeAt(selfPosition)
                    resetBalance(position)
                    requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                        validatePaymentAndInfo()
                    addGiftCardLayout()
                }

                // A card worth at least the remainder covers it exactly, and the adapter is told
                // the amount used; otherwise the whole balance is used and deducted.
                if (giftcardBalance >= finalTotal) {
                    giftcardCheckoutRow.findViewById<TextView>(R.id.tvGiftcardValue).text =
                        "-" +
                                getString(R.string.currency) +
                                String.format("%.2f",finalTotal)
                    gcAdapter!!.refreshAdapter(balance.position, finalTotal)
                    finalTotal = 0.0
                } else {
                    giftcardCheckoutRow.findViewById<TextView>(R.id.tvGiftcardValue).text =
                        "-" +
                                getString(R.string.currency) +
                                String.format("%.2f",giftcardBalance)
                    gcAdapter!!.refreshAdapter(balance.position, giftcardBalance)
                    finalTotal -= giftcardBalance
                }

                requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                    validatePaymentAndInfo()
                requireView().findViewById<TextView>(R.id.remaining_total).text =
                    getString(R.string.currency) + String.format("%.2f",finalTotal)

                requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout)
                    .addView(giftcardCheckoutRow)
            }
        }
    }

    /**
     * Toggles the gift card input; closing it also clears the PIN.
     */
    private fun animateAddGiftcard() {
        if (addingAGiftCard) {
            shrinkAddGiftCard.duration = 500
            shrinkAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.GONE
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText(
                ""
            )
            addingAGiftCard = false
        } else {
            growAddGiftCard.duration = 500
            growAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility =
                View.VISIBLE
            addingAGiftCard = true
        }
    }

    /**
     * Toggles pay-in-store. Turning it on clears the tip display and highlights, and drops all
     * gift cards through validateGiftCardsSelections. It also closes the new-card form or the
     * saved-card row, whichever is open.
     */
    private fun animatePayInStore() {
        if (payingInStore){
            shrinkPayInStore.duration = 500
            shrinkPayInStore.start()
            payingInStore = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        }else{
            growPayInStore.duration = 500
            growPayInStore.start()
            updatePrice(requireView().findViewById(R.id.basket_tip), 0.0)
            resetTipViews()
            payingInStore = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }

        if (addingACard && payingInStore){
            animateAddPayment()
        }
        if (showUserCards && payingInStore){
            animateSavedBilling()
        }
    }


    /**
     * Removes applied gift cards by mode, resetting each card's adapter row first.
     */
    private fun removeGiftCards(count: Int){

        // FIRST removes index 0 when at least one card is applied.
        if (count == REMOVE_FIRST_GIFT_CARDS){
            if (appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }else if (count == REMOVE_LAST_GIFT_CARDS){
            // LAST removes index 1, so it only acts when two cards are applied.
            if (appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
        }else{
            // ALL removes index 1 before index 0, so the first removal does not shift the second.
            if (appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
            if (appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }
    }

    /**
     * Keeps gift cards consistent with the chosen method. With a card, the gift cards are dropped
     * if they already cover the total, and the second is dropped when two are applied, so the card
     * pays the rest. Paying in store drops them all.
     */
    private fun validateGiftCardsSelections(){

        //this is case for when the user enters a new  cc or switches to a new saved
        if (isSavedCard || addingACard){
            // A zero or negative remainder means the gift cards cover everything, so with a card
            // chosen all are removed.
            if (finalTotal <= 0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                addGiftCardLayout()
            }else if (appliedGiftCards!!.size == 2){
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                addGiftCardLayout()
            }



        }
        //this is case for when the user switches from card to in store
        if(payingInStore){
            // Paying in store takes no gift cards.
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            addGiftCardLayout()
        }
    }

    /**
     * Toggles the saved-card row. Collapsing hides the CVV input and, for the Google Pay entry,
     * brings back the place-order button. Expanding shows the CVV input cleared, or the Google Pay
     * button for the Google Pay entry. Either way the gift cards and the button are revalidated.
     */
    private fun animateSavedBilling(){
        if (showUserCards){
            shrinkDefaultCard.duration = 500
            shrinkDefaultCard.start()

            requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
            // When the Google Pay entry is collapsed, the place-order button returns so other
            // methods can submit.
            if (selectedSavedCard.type == "googlePay") {
                requireView().findViewById<View>(R.id.googlePayButton).visibility =  View.GONE
                requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.VISIBLE
            }
            isSavedCard = false
            showUserCards = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }else{
            // fails early when no saved card has been selected
            selectedSavedCard
            growDefaultCard.duration = 500
            growDefaultCard.start()
            // The Google Pay entry needs no CVV, and pays through its own button rather than
            // place-order.
            if(selectedSavedCard.type == "googlePay"){
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.GONE
                requireView().findViewById<View>(R.id.googlePayButton).visibility =  View.VISIBLE
                requireView().findViewById<Button>(R.id.place_order_btn).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.lnr_saved_cc_cvv).visibility = View.VISIBLE
                //make sure to clear input cvv when the its visible
                requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).setText("")
            }

            isSavedCard = true
            showUserCards = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
        // Expanding the saved row closes the new-card form.
        if (addingACard && showUserCards){
            //whenever adding a new card and selecting a saved card,remove all gift cards
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateAddPayment()
        }
        // Expanding the saved row turns off pay-in-store.
        if (payingInStore && showUserCards){
            animatePayInStore()
        }
    }

    /**
     * Returns all four tip views to the unselected look.
     */
    private fun resetTipViews(){
        requireView().findViewById<TextView>(R.id.custom_tip).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.custom_tip).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_twentyfive).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twentyfive).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_fifteen).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_fifteen).setTextColor(resources.getColor(R.color.cb_light_blue))

        requireView().findViewById<TextView>(R.id.tip_twenty).background = resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twenty).setTextColor(resources.getColor(R.color.cb_light_blue))
    }

    /**
     * Runs on every resume. It hides the gift save checkbox, sign-in link and guest form, shows
     * the card save checkbox and requests the user's details; the reply is handled under
     * "getUserData".
     */
    private fun customizeUIForGuest(){
        requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility = View.GONE
        requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility = View.GONE
        masterMiddleware!!.getData("getUserData", true)
    }

    /**
     * Posts the eProtect request; the reply comes back as "getEProtect". The flag only adds
     * "pciNonSensitive" when true, and the one caller passes false.
     */
    private fun callWorldPayEProtect(cardNo: String, cvv: String, isGiftCard:Boolean){
        val eProtectReq = this.eProtectRequest(cardNo, cvv, isGiftCard)
        masterMiddleware?.postData("getEProtect", eProtectReq, true)
    }

    /**
     * Combines three checks. A saved card needs a CVV with no error. A new card needs all four
     * fields filled with no error; otherwise a saved card, pay-in-store or a covered total counts.
     * The payment check shows or hides the payment error as a side effect, so calling this also
     * updates the screen.
     */
    override fun validatePaymentAndInfo(): Boolean{
        //a saved card needs a cvv without errors
        val validCVV = if (isSavedCard){
            // An empty CVV fails even though no error is shown.
            if (requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).text.toString().isNotEmpty()){
                !requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).isErrorEnabled
            }else{
                false
            }
        }else{
            true
        }
        // make sure there is exp date, cc#, cvv and zip
        val validCard = if (addingACard){
            // Checks run in order: number, expiry, CVV, then ZIP; the first empty field or one
            // showing an error fails the card.
            if (requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().isNotEmpty()
                    && !requireView().findViewById<TextInputLayout>(R.id.cc_number).isErrorEnabled){
                if (requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().isNotEmpty()
                        && !requireView().findViewById<TextInputLayout>(R.id.cc_expiration).isErrorEnabled){
                    if (requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString().isNotEmpty()
                            && !requireView().findViewById<TextInputLayout>(R.id.cvv).isErrorEnabled){
                        if (requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString().isNotEmpty()){
                            !requireView().findViewById<TextInputLayout>(R.id.zip).isErrorEnabled
                        }else{
                            false
                        }
                    }else{
                        false
                    }
                }else{
                    false
                }
            }else{
                false
            }
        }else{
            //when using saved card we alr did the validation
            isSavedCard || payingInStore || finalTotal <= 0 // if auto selected a card, or user did, or in store or final total = gcs
        }

        //a payment method or a covered total needs no further check; otherwise show the payment error depending on the applied gift cards
        val validPayment =  if (payingInStore || isSavedCard || addingACard || finalTotal <= 0 ){
            // Any chosen method, or a total already covered, hides the payment error.
            requireView().findViewById<View>(R.id.include_payment_error).visibility = View.GONE

            true
        }else{
            // The remainder is rounded to cents, so a finalTotal of 0.004 rounds to 0.0 and shows
            // the error; above zero the error shows only when gift cards are applied, and this
            // branch always fails.
            val roundedFinalTotal = Math.round(finalTotal * 100.0) / 100.0
            if (roundedFinalTotal > 0.0){
                if (appliedGiftCards!!.size == 0){
                    requireView().findViewById<View>(R.id.include_payment_error).visibility = View.GONE
                }else{
                    requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
                }
            }else{

                requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
            }
            false
        }

        return validCVV && validCard && validPayment
    }

    /**
     * Builds the XML balance inquiry for the typed gift card and posts it; the reply comes back as
     * "getGiftCardBalance".
     */
    private fun getGiftCardBalnce() {
        val LOGIN_ID = KeyCrypto().decryptAndDecode("")
        // Dashes are removed from the card number; the PIN is sent as typed, and the description
        // is "clientkey-orderCode".
        val CARD_NUMBER = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", "")
        val PIN = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
        val DESCRIPTION = brandifyStoreInfo.clientkey + "-" + orderQueryResponse?.orderCode
        // The MAC key is the store's client key with a "0" in front, e.g. "123" gives "0123".
        val MAC_KEY = "0" + brandifyStoreInfo.clientkey
        val xmlString: RequestBody = XmlUtil.giftCardBalanceRequest("%USERNAME%", "%PASSWORD%", "ecommerce", LOGIN_ID, DESCRIPTION, MAC_KEY,
                "GC", CARD_NUMBER, PIN)

        //publish the xmlString to the handler
        masterMiddleware?.postXMLData("getGiftCardBalance", xmlString)

    }


    /**
     * Refreshes the signed-in user's details and layout each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        customizeUIForGuest()
    }

    /**
     * Asks for a lasting card token for the eProtect registration id; the reply handled under
     * "getRegistrationToken" saves the card.
     */
    private fun getRegistrationToken(paypageRegistrationId: String) {
        val DESCRIPTION = KeyCrypto().decryptAndDecode("")
        // Each request gets a new random merchant reference; the invoice number is
        // "clientkey-orderCode".
        var merchReferenceNumber = UUID.randomUUID().toString()
        val INVOICE_NUMBER = brandifyStoreInfo.clientkey + "-" + orderQueryResponse?.orderCode
        val MAC_KEY = DESCRIPTION
        val xmlString: RequestBody = XmlUtil.getRegistrationTokenRequest("%USERNAME%", "%PASSWORD%", paypageRegistrationId, DESCRIPTION,
                merchReferenceNumber, INVOICE_NUMBER, MAC_KEY)

        //publish the xmlString to the handler
        masterMiddleware?.postXMLData("getRegistrationToken", xmlString)

    }

    /**
     * The JSON body for eProtect: paypage id, report group, orderId 0, id "clientkey-orderCode",
     * card number and CVV. If orderQueryResponse is null, string templating writes "null" for the
     * order code.
     */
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

    /**
     * Runs from the isReadyToPay callback. When Google Pay is available, it shows the Google Pay
     * button in place of place-order and rebuilds the card list, which puts the Google Pay entry
     * first and selects it.
     */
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
        // Without a request JSON or a request parsed from it, nothing is asked and Google Pay
        // stays marked unavailable.
        val isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest() ?: return
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        val task = paymentsClient.isReadyToPay(request)
        // The task's Boolean result goes to setGooglePayAvailable. An ApiException is only logged,
        // leaving the buttons as they are.
        task.addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)?.let(this::setGooglePayAvailable)
            } catch (exception: ApiException) {
                // Process error
                Log.w("isReadyToPay failed", exception)
            }
        }

    }


    /**
     * Reads the Google Pay token, card network and card details from the payment data. It then
     * runs the state machine from GOOGLE_PAY, which goes straight to COMPLETED and posts the
     * order, bypassing the submitOrder listener. JSONObject getters throw if any of these keys is
     * missing.
     */
    fun handleGooglePaySuccess(data: PaymentData) {
        val jsonOfPaymentData = data.toJson()
        val paymentMethodData = JSONObject(jsonOfPaymentData).getJSONObject("paymentMethodData")
        googlePayRegistrationToken = paymentMethodData.getJSONObject("tokenizationData").getString("token")
        creditCardType = paymentMethodData.getJSONObject("info").getString("cardNetwork")
        creditCardLastFour = paymentMethodData.getJSONObject("info").getString("cardDetails")
        // isGooglePay makes getPayOrderJsonObject send the Google Pay payment, unless the new-card
        // form is open.
        tokenizeState = Utils.TOKENIZE_STATE.GOOGLE_PAY
        isGooglePay = true
        tokenizeAllPaymentModes()
    }


}
