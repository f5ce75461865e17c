package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Models.Balance
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.PayAtTableGCBalance
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.R
import com.solrivan.app.Utils.EmojiInputFilter
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.Utils.XmlUtil
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

/**
 * Checkout screen for paying at the table with stored cards, Google Pay or gift cards; it also
 * acts as the click listener for both card adapters.
 */
class PayAtTableCheckoutFragment : CheckoutBaseFragment(),StoredCCAdapter.CreditCardClickListener,WorldPayGCAdapter.WorldPayGcClickListener {

    private lateinit var keyStoreUtils: KeyStoreUtils

    private var googlePayAvalable = false
    private var totalPrice: Double= 0.0
    private var finalTotal: Double= 0.0
    private var showUserCards = false
    private var savedCCList: ArrayList<CreditCard>?= null
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    private var clickedDiffCard: StoredCCAdapter.CreditCardClickListener?=null


    private val growAmt: Int

    lateinit var growAddCard: ObjectAnimator
    lateinit var growAddGiftCard: ObjectAnimator
    lateinit var growPayInStore: ObjectAnimator

    lateinit var shrinkAddCard: ObjectAnimator
    lateinit var shrinkAddGiftCard: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator

    private var gcAdapter: WorldPayGCAdapter? = null

    private var tipOnClick: View.OnClickListener
    private var cardListener: View.OnClickListener
    private var applyGiftCard: View.OnClickListener
    private var submitOrder: View.OnClickListener
    private var navToSignIn: View.OnClickListener
    private var addCard: View.OnClickListener
    private var addGiftCard: View.OnClickListener
    private var chooseSavedCard: View.OnClickListener
    private var cvvHelper: View.OnClickListener
    private var savedCcCvvHelper: View.OnClickListener
    private var GCHelper: View.OnClickListener
    private var launchGooglePay: View.OnClickListener

    /**
     * For Micros stores, subtotal, tax and the preset tip buttons are hidden. The tip buttons use
     * INVISIBLE rather than GONE, so they keep their space and the custom tip control stays in
     * place.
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

    /**
     * Parses the XML balance reply for an entered gift card, then either rejects it, or adds it to
     * the gift card list, selects it and logs the event.
     */
    private fun getGiftCardbalanceResponse(resultStr: String?,gson: Gson?){
        try {
            val balResResult = XmlUtil.convertGCBalanceXMLResponseToJsonObject(resultStr)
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
                availableBalance.toDouble()/100
            }else {
                availableBalance.toDouble()
            }

            // Micros stores only accept a gift card that covers the whole total, so a smaller
            // balance clears both gift card fields, shows the error and returns before anything is
            // added to the list.
            if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo) && availBal < totalPrice) {
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
                requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText("")
                requireView().findViewById<View>(R.id.include_payment_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.error_select_payment_textView).text = getString(R.string.micros_error)
                return
            }
            val gcBalance = Balance(availBal,"",true,0.0)
            // Read before addItem, so this is the index the new entry will take in the adapter.
            val pos = gcAdapter!!.itemCount
            val maskedCard = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-","")
            val pin = requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
            val payAtTableGCBalance1 = PayAtTableGCBalance( pos,sequenceNumber,"",systemTraceId,availableBalance,gcBalance,false,maskedCard,pin,"")
            gcAdapter!!.addItem(payAtTableGCBalance1)
            // Selects the entry just added; after addItem, itemCount-1 is the same index as pos.
            onGiftCardClick(gcAdapter!!.itemCount-1,payAtTableGCBalance1)
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
            animateAddGiftcard()
            val analyticHelper = AnalyticHelper.getInstance(context)
            val brandifyStoreInfoName = brandifyStoreInfo.alternate_name
            val userId = SharedPref.getInstance(context).getCryptoString("authToken","")
            // Two decimals with a dollar sign, so 23.5 is logged as "$23.50".
            val totalPrice1 = String.format("$%.2f", totalPrice)

            // The raw balance string from the response is logged, not the divided availBal.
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
     * Resets finalTotal to the undiscounted total before the payment sections are rebuilt; pay in
     * store is always hidden on this screen.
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

        // Copies the stored cards into a new list, so the Google Pay entry added below does not
        // alter the list held by keyStoreUtils. The !! throws if that list is null.
        savedCCList = ArrayList(keyStoreUtils.cardList.list!!)

        // The Google Pay placeholder goes in at index 0 so it is listed before any saved card.
        if (googlePayAvalable) {
            val creditCard= CreditCard("","googlePay","","","");
            savedCCList?.add(0,creditCard)
            showUserCards = false
        }

        initCC(savedCCList!!)
    }

    private fun showGiftCardPayment(){
        requireView().findViewById<RelativeLayout>(R.id.rel_add_gift_card).visibility = View.VISIBLE
        // Each call builds a fresh empty adapter, so gift cards added earlier are no longer
        // listed.
        gcAdapter = WorldPayGCAdapter(ArrayList(),this)
        requireView().findViewById<RecyclerView>(R.id.giftcard_rv).adapter = gcAdapter
    }

    private fun hidePayInStorePayment(){
        requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.in_store_check_background).visibility = View.GONE
    }

    /**
     * Uses requireView() throughout, so it must run after the fragment's view exists; the view
     * parameter is not read.
     */
    fun initViews(view: View) {
        (activity as BaseActivity).showCartIcon(false)
        // Stores this fragment as its own card click listener.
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

        // Each button gets a pair of animators: grow moves its x to dpiToPixels(growAmt) and
        // shrink moves it back to 0. They are only created here, not started.
        growAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", 0f)
        growAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddGiftCard= ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", 0f)
        growPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", dpiToPixels(growAmt))
        shrinkPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", 0f)

        requireView().findViewById<Button>(R.id.place_order_btn).text = getString(R.string.pay_for_your_meal)
    }

}
