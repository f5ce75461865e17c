package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.EProtect
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.User
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.Utils
import com.solrivan.app.analytics.AnalyticHelper
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Currency

class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {

    //the creditcard listener interface object for the recycler view
    private var clickedDiffCard: StoredCCAdapter.CreditCardClickListener? = null


    private lateinit var paymentsClient: PaymentsClient

    internal lateinit var customTipPrompt: PopupWindow



    internal lateinit var inflater: LayoutInflater

    private var addingACard: Boolean = false
    private var currentGCToTokenize: Int = 0
    var savedCCList: ArrayList<CreditCard>? = null


    internal var eProtect: EProtect? = null


    internal var subtotalPrice: Double = 0.toDouble()
    internal var taxPrice: Double = 0.toDouble()
    internal var tipPrice: Double = 0.toDouble()
    internal var totalPrice: Double = 0.toDouble()
    internal var discountPrice: Double = 0.toDouble()

    internal var handOffCharge: Double = 0.toDouble()

    private var orderQueryResponse: OrderQueryResponse? = null

    private var tokenizeState: Utils.TOKENIZE_STATE = Utils.TOKENIZE_STATE.NEW_CREDIT_CARD

    //popup related variables
    private var showUserCards: Boolean = false

    // Animation Objects
    internal lateinit var shrinkAddCard: ObjectAnimator
    internal lateinit var growAddCard: ObjectAnimator
    internal lateinit var shrinkAddGiftCard: ObjectAnimator
    internal lateinit var growAddGiftCard: ObjectAnimator
    internal lateinit var shrinkDefaultCard: ObjectAnimator
    internal lateinit var growDefaultCard: ObjectAnimator
    internal lateinit var shrinkPayInStore: ObjectAnimator
    internal lateinit var growPayInStore: ObjectAnimator

    internal var selectedTipAmount: TextView? = null
    internal var customTipAmoutTextView: TextView? = null


    private var newlySelectedCardType: String = ""

    private lateinit var brandifyStoreInfo: BrandifyStoreInfo

    private fun isGuest(): Boolean {
        // A missing token reads back as empty, so a user with no stored token counts as a guest.
        return SharedPref.getInstance(context).getCryptoString("authToken", "").isEmpty()
    }


    /**
     * Puts tokenization back at its first step and first gift card.
     */
    private fun resetTokenizePaymentModes() {
        tokenizeState = Utils.TOKENIZE_STATE.NEW_CREDIT_CARD
        currentGCToTokenize = 0
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the parent's existing views before inflating; the new view is not attached here
        // because the fragment manager attaches it.
        parent?.removeAllViews()
        this.inflater = inflater
        return inflater.inflate(R.layout.fragment_review_basket, parent, false)
    }

    private var creditCardType: String? = null
    private var creditCardLastFour: String? = null
    private var creditCardBIN: String? = null

    private lateinit var keyStoreUtils: KeyStoreUtils



    internal val TIP_PROMPT_WIDTH = 0
    internal val TIP_PROMPT_HEIGHT = 0
    internal val CREDIT_CARD_ERROR: String? = null
    internal val CVV_ERROR: String? = null
    internal val EXPIRIY_ERROR: String? = null
    internal val ZIP_ERROR: String? = null

    internal var currentUser: User = User()


    private var appliedGiftCards: ArrayList<PayAtTableGCBalance>? = null

    /**
     * Steps through payment tokenization as a state machine: each step sets the next state and
     * calls itself, ending at COMPLETED, which logs and submits the order. The state stays
     * COMPLETED afterwards, so resetTokenizePaymentModes must run before another pass.
     */
    private fun tokenizeAllPaymentModes() {
        when (tokenizeState) {
            // With a new card being entered, this branch hands the card and CVV to eProtect and
            // does not advance the state itself.
            Utils.TOKENIZE_STATE.NEW_CREDIT_CARD -> if (addingACard) run {
                val cc = view!!.findViewById<TextInputEditText>(R.id.cc_number_input)
                val ccValue = cc.text.toString()
                val cvv = view!!.findViewById<TextInputEditText>(R.id.cvv_input)
                val cvvValue = cvv.text.toString()
                callWorldPayEProtect(ccValue, cvvValue, false)
            } else {
                // No new card, so move on to gift cards starting from the first one.
                currentGCToTokenize = 0
                tokenizeState = Utils.TOKENIZE_STATE.GIFT_CARD
                tokenizeAllPaymentModes()
            }
            // Gift card and Google Pay steps do no work here and go straight to COMPLETED.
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
     * Logs nothing when no order query response has been loaded.
     */
    private fun logPurchasedEvent() {
        orderQueryResponse?.let {
            val logger = AppEventsLogger.newLogger(context)
            val params = Bundle()
            val jsonArray = JsonArray()
            it.orderLines.forEach { line ->
                val objectRep = JsonObject()
                objectRep.addProperty("quantity", line.quantity)
                objectRep.addProperty("name", line.description)
                jsonArray.add(objectRep)
            }
            params.putString("type", jsonArray.toString())
            params.putString("category", FBCategory.getOrderCategory())
            // The total goes through its string form so the amount keeps the digits as printed;
            // BigDecimal(0.1) from a double would carry the long binary expansion instead.
            logger.logPurchase(BigDecimal(it.totalToPay.toString()),
                    Currency.getInstance("USD"), params)
            // Runs after the purchase is logged, so the event carries the category from before
            // this update.
            FBCategory.updateOrderCategory()
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Checkout", null)
    }
}
