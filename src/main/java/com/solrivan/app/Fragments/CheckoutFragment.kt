package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.solrivan.app.Activities.SignInActivity
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.StorePaymentOptions
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.CardImageUtil
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Locale

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener,
	GiftCardListAdapter.GcClickListener {
	
	internal val TIP_PROMPT_WIDTH = 310
	internal val TIP_PROMPT_HEIGHT = 230
	
	internal val CREDIT_CARD_ERROR = "credit card number"
	internal val CVV_ERROR = "cvv card"
	internal val EXPIRIY_ERROR = "account expiry"
	internal val ZIP_ERROR = "zip codes"
	
	private var gcAdapter: GiftCardListAdapter? = null
	
	/*Basket stuff */
	internal var taxPrice = 0.0
	private var discount = 0.0
	private var finalTotal = 0.0
	private var payingInStore: Boolean = false
	
	/*Billing stuff */
	private var clickedDiffCard: CCAdapter.CCClickListener? = null
	private var billingOptions: List<BillingInfoResponse>? = null
	private var currentBillingAccountId: Int = 0
	private var savedGiftCardBillingSchemeId: String = ""
	private var isSavedCard: Boolean = false
	private var currentUser = User()
	
	/*Add billing stuff */
	
	private var addingACard = false
	private var addingAGiftCard = false

	
	/*Gift Cards stuff*/
	private var appliedGiftCards = java.util.ArrayList<AccountDetails>()
	private var selectingAGiftCard = false

	internal var selectedTipAmount: TextView? = null
	internal var customTipAmoutTextView: TextView? = null
	internal var subtotalPrice = 0.0
	internal var tipPrice = 0.0
	internal var totalPrice = 0.0
	internal var handOffCharge = 0.0
	
	private var showUserCards: Boolean = false
	
	lateinit var inflater: LayoutInflater
	
	lateinit var customTipPrompt: PopupWindow
	private var masterMiddleware: MasterMiddleware? = null
	
	lateinit var tipResponse: Basket
	private var currentStoreItem: StoreItemResponse? = null
	lateinit var paymentOptions: StorePaymentOptions
	internal var userBasket: Basket? = null
	/**
	 * Only this fragment may replace the basket. Other classes can only read it.
	 */
	private set
	
	internal var discountPrice = 0.0
	
	/*Flags*/
	private var needCvvHelp = false
	private var needGCHelp = false
	
	/*Animate things*/
	private val growAmt = 35
	lateinit var shrinkDefaultCard: ObjectAnimator
	lateinit var growDefaultCard: ObjectAnimator
	lateinit var growGiftCard: ObjectAnimator
	lateinit var shrinkGiftCard: ObjectAnimator
	internal lateinit var shrinkAddCard: ObjectAnimator
	internal lateinit var growAddCard: ObjectAnimator
	internal lateinit var shrinkAddGiftCard: ObjectAnimator
	internal lateinit var growAddGiftCard: ObjectAnimator
	
	internal lateinit var shrinkPayInStore: ObjectAnimator
	internal lateinit var growPayInStore: ObjectAnimator

	/*Tip views on click listener*/
	private var tipOnClick: View.OnClickListener = View.OnClickListener { v ->
		when (v.id) {
			R.id.tip_fifteen -> {
				// Preset tips are percentages of the subtotal only, before tax, hand-off charge
				// and discount: a 40.00 subtotal gives 6.00 here.
				tipPrice = subtotalPrice * 0.15
				makeTipSelection(requireView().findViewById(R.id.tip_fifteen) as TextView)
			}
			R.id.tip_twenty -> {
				tipPrice = subtotalPrice * 0.20
				makeTipSelection(requireView().findViewById(R.id.tip_twenty) as TextView)
			}
			R.id.tip_twentyfive -> {
				tipPrice = subtotalPrice * 0.25
				makeTipSelection(requireView().findViewById(R.id.tip_twentyfive) as TextView)
			}
			R.id.custom_tip
			-> if (selectedTipAmount != requireView().findViewById<View>(R.id.custom_tip))
				showTipWindowPrompt() // begin custom tip flow
			else
				makeTipSelection(requireView().findViewById(R.id.custom_tip))
		}
		
		// apply tip (whether custom or preset)
		totalPrice = subtotalPrice + tipPrice + taxPrice + handOffCharge - discountPrice
		
		// The total is recomputed on every tip tap, custom or preset, from whatever tipPrice holds
		// at this point. With no basket the tip is only shown on screen, never stored.
		if (userBasket != null)
			// Locale.US keeps '.' as the decimal point so toFloat() can parse the string on any
			// device. Rounds the stored tip to cents: 23.47 * 0.15 = 3.5205 becomes "3.52", then
			// 3.52f.
			userBasket!!.setTip(String.format(Locale.US, "%.2f", tipPrice).toFloat())
		
		updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
		updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
		
		// The gift card layout is refreshed after every tip change.
		addGiftCardLayout()
	}
	
	/* clickListener that initiates the billing options listing */
	private var cardListener: View.OnClickListener = View.OnClickListener {
		
		val cc = AvailablePaymentMethodsBottomSheetFragment.newInstance()
		cc.setupViews(billingOptions, requireView().findViewById(R.id.default_card_suffix),
			requireView().findViewById(R.id.default_card_image) ,clickedDiffCard,currentBillingAccountId)
		
		// Throws if the fragment is no longer attached to a fragment manager.
		cc.show(fragmentManager!!,"tag")
	}
	
	/*apply gift card*/
	private var applyGiftCard: View.OnClickListener = View.OnClickListener {
		hideKeyboard()
		val jsonObject = JsonObject()
		// Dashes are stripped, so a number typed as "1234-5678" is sent as "12345678". The pin is
		// sent as typed.
		jsonObject.addProperty("cardnumber", requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", ""))
		jsonObject.addProperty("pin",requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString())
		// Throws if the middleware or the basket is null when the gift card is applied.
		masterMiddleware!!.giftCardBalance(jsonObject, userBasket!!.id, billingSchemeId)
	}
	
	private var submitOrder: View.OnClickListener = View.OnClickListener { // initiate purchase "flow"
		logPurchasedEvent()
		
		if (userBasket != null)
			// apply tip here with net call to basket before making purchase.
			if (userBasket!!.tip > 0) {
				val jsonObj = JsonObject()
				jsonObj.add("amount", JsonPrimitive(userBasket!!.tip))
				masterMiddleware!!.postBasketData("putTip", jsonObj, userBasket!!.id, false)
			} else {
				orderSubmission()
			}
	}
	
	private var customTipDismissed: PopupWindow.OnDismissListener = object : PopupWindow.OnDismissListener {
		override fun onDismiss() {
			// Closing the popup any other way is treated the same as the dismiss button. A missing
			// amount view yields "0".
			val tipValue = if (customTipAmoutTextView != null)
				customTipAmoutTextView!!.text.toString()
			else
				"0"
			dismissTipPrompt(false, tipValue)
		}
	}
	
	private var dismissCustomTipPrompt: View.OnClickListener = View.OnClickListener {
		val tipValue = if (customTipAmoutTextView != null)
			customTipAmoutTextView!!.text.toString()
		else
			"0"
		dismissTipPrompt(false, tipValue)
	}
	
	
	private var payInStoreTapped: View.OnClickListener = View.OnClickListener {
		if (!growPayInStore.isRunning || !shrinkPayInStore.isRunning) {
			animatePayInStore()
		}
		// Paying in store hides the card entry form.
		requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
		AnalyticHelper.getInstance(getContext()).logBasicEvent("pay_in_store")
		
	}
	
	private var navToSignIn: View.OnClickListener = View.OnClickListener {
		val accountIntent = Intent(getContext(), SignInActivity::class.java)
		accountIntent.putExtra("signInPageAsOverlay", true)
		startActivity(accountIntent)
	}
	
	
	private var addCard: View.OnClickListener = View.OnClickListener {
		if (!growAddCard.isRunning || !shrinkAddCard.isRunning) {
			animateAddPayment()
		}
		
		validateGiftCardsSelections()
		// The place-order button is re-evaluated whenever add-card is tapped, after the gift card
		// selections are validated.
		requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
		AnalyticHelper.getInstance(getContext()).logBasicEvent("add_payment_method")
		
	}
	
	private var addGiftCard: View.OnClickListener = View.OnClickListener {
		if (!growAddGiftCard.isRunning || !shrinkAddGiftCard.isRunning) {
			animateAddGiftcard()
		}
	}

	private var chooseSavedCard: View.OnClickListener = View.OnClickListener {
		animateSavedBilling()
	}
	
	private var cvvHelper: View.OnClickListener = View.OnClickListener {
		showHideCvvInfoImg()
	}
	private var GCHelper: View.OnClickListener = View.OnClickListener {
		showHideGCInfoImg()
	}
	
	// picks the card brand image from the first digit of the typed number
	private val creditCardNumberWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		
		}
		
		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			// Reads the field itself rather than s, so the image always matches the full current
			// text.
			setCardType(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString())
		}
		
		private fun setCardType(creditCardNumber: String) {
			// Only the first digit decides the brand: every number starting with 3 shows amex, and
			// empty or other leading digits show "other".
			if (!TextUtils.isEmpty(creditCardNumber) && creditCardNumber.startsWith("3")) {
				CardImageUtil.setCardProvider("amex", requireView().findViewById(R.id.cc_image))
			} else if (!TextUtils.isEmpty(creditCardNumber) && creditCardNumber.startsWith("4")) {
				CardImageUtil.setCardProvider("visa", requireView().findViewById(R.id.cc_image))
			} else if (!TextUtils.isEmpty(creditCardNumber) && creditCardNumber.startsWith("5")) {
				CardImageUtil.setCardProvider("mastercard", requireView().findViewById(R.id.cc_image))
			} else if (!TextUtils.isEmpty(creditCardNumber) && creditCardNumber.startsWith("6")) {
				CardImageUtil.setCardProvider("discover", requireView().findViewById(R.id.cc_image))
			} else {
				CardImageUtil.setCardProvider("other", requireView().findViewById(R.id.cc_image))
			}
		}
		
		override fun afterTextChanged(s: Editable) {
			// Passes the whole card number and its length on every edit.
			watchCreditCardInput(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString(), requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().length)
		}
	}
	
	private val REMOVE_LAST_GIFT_CARDS = 1
	private val REMOVE_ALL_GIFT_CARDS = 2
	private var REMOVE_FIRST_GIFT_CARDS = 0


}
