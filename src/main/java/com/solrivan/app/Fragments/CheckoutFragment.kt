/*
 * Runs the checkout screen: it loads the basket and the store's payment schemes, shows prices,
 * tip, coupon and delivery fee, and posts the order paid by a new card, a saved card, gift cards
 * or in store. Every server reply arrives in one MasterMiddleware listener keyed by an action
 * string, and onViewCreated must run before the basket request in onStart, whose reply chains
 * store info and initData. Tip, coupon and gift card handlers change shared price fields, and
 * addGiftCardLayout rederives finalTotal from totalPrice. The animate* methods switch payment
 * modes, each turning the others off, and validatePaymentAndInfo enables the place-order button
 * from those flags.
 */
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
import android.os.Bundle
import android.view.ViewGroup
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.SharedPref
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonArray
import java.math.BigDecimal
import java.util.Currency
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.CustomView.OrderInfoHeaderView
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Models.Balance
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Utils.Network.Responses.BillingAccountsResponse
import com.solrivan.app.Utils.Network.Responses.GiftCardBalanceResponse
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import android.text.InputFilter
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Models.StorePaymentOption
import com.solrivan.app.Utils.EmojiInputFilter
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrivan.app.Activities.CheckoutActivity
import com.solrivan.app.Adapters.ReviewBasketItemAdapter
import com.solrivan.app.Utils.CreditCardTextWatcher
import java.io.Serializable
import java.text.ParseException
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.salesforce.marketingcloud.MarketingCloudSdk
import android.util.Patterns
import java.util.ArrayList

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener,
	GiftCardListAdapter.GcClickListener {
	
	/**
	 * Popup size in dp; initTipPopup converts both values with dpiToIntPixels before building the
	 * PopupWindow.
	 */
	internal val TIP_PROMPT_WIDTH = 310
	internal val TIP_PROMPT_HEIGHT = 230
	
	/**
	 * Substrings searched with contains() in the server error message, tested in the order credit
	 * card, expiry, zip, cvv; the first match puts its error on that one input, and a message
	 * matching none of them goes to showGlobalAlert.
	 */
	internal val CREDIT_CARD_ERROR = "credit card number"
	internal val CVV_ERROR = "cvv card"
	internal val EXPIRIY_ERROR = "account expiry"
	internal val ZIP_ERROR = "zip codes"
	
	/**
	 * Built only by showGiftCardPayment, so it exists only when the store lists a giftcard scheme;
	 * the balance reply, selection and layout code use it with !!.
	 */
	private var gcAdapter: GiftCardListAdapter? = null
	
	/*Basket stuff */
	internal var taxPrice = 0.0
	/**
	 * Coupon amount currently shown; showCouponDiscount subtracts it from totalPrice and
	 * hideCouponDiscount adds it back, so the two must stay paired.
	 */
	private var discount = 0.0
	/**
	 * Amount still owed after applied gift cards; addGiftCardLayout resets it to totalPrice and
	 * subtracts each card, removals add a card's balance back, and the card entry in a
	 * multi-payment request charges exactly this amount.
	 */
	private var finalTotal = 0.0
	/**
	 * One of three payment-mode flags with addingACard and isSavedCard; the animate* methods
	 * switch each on while switching the others off.
	 */
	private var payingInStore: Boolean = false
	
	/*Billing stuff */
	private var clickedDiffCard: CCAdapter.CCClickListener? = null
	/**
	 * Full list from the getUsersCards reply; onCardClick indexes it directly, while initBilling
	 * works on a filtered copy.
	 */
	private var billingOptions: List<BillingInfoResponse>? = null
	/**
	 * Saved card sent as billingaccountid; set to the first typed card in initBilling and replaced
	 * by onCardClick.
	 */
	private var currentBillingAccountId: Int = 0
	/**
	 * Id of the giftcard billing scheme, attached to gift cards that have no stored account
	 * (accountid -1).
	 */
	private var savedGiftCardBillingSchemeId: String = ""
	/**
	 * True while the saved-card row is the chosen payment; animateSavedBilling keeps it equal to
	 * showUserCards.
	 */
	private var isSavedCard: Boolean = false
	/**
	 * Filled from the getUserData reply for signed-in users or from the guest form at submission,
	 * and passed to the confirmation screen for guests.
	 */
	private var currentUser = User()
	
	/*Add billing stuff */
	
	private var addingACard = false
	/**
	 * Whether the gift card entry form is open; animateAddGiftcard flips it.
	 */
	private var addingAGiftCard = false

	
	/*Gift Cards stuff*/
	private var appliedGiftCards = java.util.ArrayList<AccountDetails>()
	private var selectingAGiftCard = false

	/**
	 * The highlighted tip choice, or null; tapping the highlighted view again makes
	 * makeTipSelection clear it and zero the tip.
	 */
	internal var selectedTipAmount: TextView? = null
	internal var customTipAmoutTextView: TextView? = null
	internal var subtotalPrice = 0.0
	internal var tipPrice = 0.0
	internal var totalPrice = 0.0
	/**
	 * Delivery charge from the basket; it is part of every total recomputed after a tip change.
	 */
	internal var handOffCharge = 0.0
	
	/**
	 * Whether the saved-card row is pushed out; moves together with isSavedCard.
	 */
	private var showUserCards: Boolean = false
	
	lateinit var inflater: LayoutInflater
	
	lateinit var customTipPrompt: PopupWindow
	private var masterMiddleware: MasterMiddleware? = null
	
	/**
	 * Assigned from the putTip reply just before orderSubmission runs.
	 */
	lateinit var tipResponse: Basket
	private var currentStoreItem: StoreItemResponse? = null
	/**
	 * Assigned only when the payment-options reply has billing schemes; getBillingSchemeId reads
	 * it, so applying a gift card needs that reply first.
	 */
	lateinit var paymentOptions: StorePaymentOptions
	/**
	 * Written only by this class, from the getBasket reply; null until then, which most handlers
	 * check before using it.
	 */
	internal var userBasket: Basket? = null
	private set
	
	internal var discountPrice = 0.0
	
	/*Flags*/
	private var needCvvHelp = false
	private var needGCHelp = false
	
	/*Animate things*/
	private val growAmt = 35
	/**
	 * The two saved-card animators are created only in initBilling when a typed saved card exists;
	 * code that starts them relies on that having happened.
	 */
	lateinit var shrinkDefaultCard: ObjectAnimator
	lateinit var growDefaultCard: ObjectAnimator
	lateinit var growGiftCard: ObjectAnimator
	lateinit var shrinkGiftCard: ObjectAnimator
	/**
	 * Built in initViews: "grow" slides the view's x to growAmt dp and "shrink" back to 0, marking
	 * the option as chosen or not.
	 */
	internal lateinit var shrinkAddCard: ObjectAnimator
	internal lateinit var growAddCard: ObjectAnimator
	internal lateinit var shrinkAddGiftCard: ObjectAnimator
	internal lateinit var growAddGiftCard: ObjectAnimator
	
	internal lateinit var shrinkPayInStore: ObjectAnimator
	internal lateinit var growPayInStore: ObjectAnimator

	/*Tip views on click listener*/
	private var tipOnClick: View.OnClickListener = View.OnClickListener { v ->
		when (v.id) {
			// Preset tips are a share of the subtotal only, e.g. subtotal 20.00 gives 3.00 at 15%;
			// makeTipSelection then highlights the view, or zeroes the tip if it was already
			// highlighted.
			R.id.tip_fifteen -> {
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
			// A first tap on custom tip opens the prompt and leaves tipPrice as is until the
			// prompt closes; a tap while custom is highlighted deselects it and clears the tip.
			R.id.custom_tip
			-> if (selectedTipAmount != requireView().findViewById<View>(R.id.custom_tip))
				showTipWindowPrompt() // begin custom tip flow
			else
				makeTipSelection(requireView().findViewById(R.id.custom_tip))
		}
		
		// apply tip (whether custom or preset)
		totalPrice = subtotalPrice + tipPrice + taxPrice + handOffCharge - discountPrice
		
		// The tip goes through text to round it to two places, e.g. 3.456 becomes "3.46" then
		// 3.46f; Locale.US keeps '.' as the decimal mark so toFloat can parse it.
		if (userBasket != null)
			userBasket!!.setTip(String.format(Locale.US, "%.2f", tipPrice).toFloat())
		
		// With subtotal 20.00, tip 3.00, tax 1.60, no delivery fee and no discount, the total
		// computed above shows as $24.60.
		updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
		updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
		
		// The total changed, so the gift card rows and finalTotal are recomputed from it.
		addGiftCardLayout()
	}
	
	/* clickListener that initiates the billing options listing */
	private var cardListener: View.OnClickListener = View.OnClickListener {
		
		// The bottom sheet gets the saved cards, the views to update with the choice, and this
		// fragment as the listener so onCardClick receives the picked position.
		val cc = AvailablePaymentMethodsBottomSheetFragment.newInstance()
		cc.setupViews(billingOptions, requireView().findViewById(R.id.default_card_suffix),
			requireView().findViewById(R.id.default_card_image) ,clickedDiffCard,currentBillingAccountId)
		
		// Needs the fragment attached; fragmentManager is null otherwise and !! throws.
		cc.show(fragmentManager!!,"tag")
	}
	
	/*apply gift card*/
	private var applyGiftCard: View.OnClickListener = View.OnClickListener {
		hideKeyboard()
		val jsonObject = JsonObject()
		// Dashes typed as separators are stripped so only the digits are sent; the same stripping
		// is applied when the card is stored after the balance reply.
		jsonObject.addProperty("cardnumber", requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", ""))
		jsonObject.addProperty("pin",requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString())
		// The reply comes back as "checkGiftCardBalance"; needs a loaded basket and paymentOptions
		// for the scheme id.
		masterMiddleware!!.giftCardBalance(jsonObject, userBasket!!.id, getBillingSchemeId())
	}
	
	private var submitOrder: View.OnClickListener = View.OnClickListener { // initiate purchase "flow"
		// The purchase analytics event is logged on the tap, before any request is sent.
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
	
	/**
	 * Runs whenever the popup closes, including touches outside it; addTip is false here, so
	 * dismissTipPrompt only restores the screen and the typed value is not applied.
	 */
	private var customTipDismissed: PopupWindow.OnDismissListener = object : PopupWindow.OnDismissListener {
		override fun onDismiss() {
			val tipValue = if (customTipAmoutTextView != null)
				customTipAmoutTextView!!.text.toString()
			else
				"0"
			dismissTipPrompt(false, tipValue)
		}
	}
	
	/**
	 * Close button of the popup: same path as an outside dismissal, no tip applied.
	 */
	private var dismissCustomTipPrompt: View.OnClickListener = View.OnClickListener {
		val tipValue = if (customTipAmoutTextView != null)
			customTipAmoutTextView!!.text.toString()
		else
			"0"
		dismissTipPrompt(false, tipValue)
	}
	
	
	private var payInStoreTapped: View.OnClickListener = View.OnClickListener {
		// The toggle is skipped only when both animators are running at the same moment.
		if (!growPayInStore.isRunning || !shrinkPayInStore.isRunning) {
			animatePayInStore()
		}
		// Pay in store needs no card details, so the card input is hidden.
		requireView().findViewById<RelativeLayout>(R.id.card_input_layout).visibility = View.GONE
		AnalyticHelper.getInstance(getContext()).logBasicEvent("pay_in_store")
		
	}
	
	/**
	 * Opens sign in as an overlay; onResume then runs customizeUIForGuest again when the user
	 * comes back.
	 */
	private var navToSignIn: View.OnClickListener = View.OnClickListener {
		val accountIntent = Intent(getContext(), SignInActivity::class.java)
		accountIntent.putExtra("signInPageAsOverlay", true)
		startActivity(accountIntent)
	}
	
	
	/**
	 * After toggling the new-card mode, gift card choices are trimmed to match it and the
	 * place-order button is re-evaluated.
	 */
	private var addCard: View.OnClickListener = View.OnClickListener {
		if (!growAddCard.isRunning || !shrinkAddCard.isRunning) {
			animateAddPayment()
		}
		
		validateGiftCardsSelections()
		requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
		AnalyticHelper.getInstance(getContext()).logBasicEvent("add_payment_method")
		
	}
	
	/**
	 * Only opens or closes the gift card entry form; applying happens through applyGiftCard.
	 */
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
			setCardType(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString())
		}
		
		private fun setCardType(creditCardNumber: String) {
			// Only the first digit decides the brand image, e.g. "4111" shows visa and "3782"
			// shows amex; an empty field or any other digit shows "other".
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
		
		// Hands the whole current number and its length to watchCreditCardInput after every edit.
		override fun afterTextChanged(s: Editable) {
			watchCreditCardInput(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString(), requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString().length)
		}
	}
	
	/**
	 * Modes for removeGiftCards; any value other than 0 or 1 takes the path that clears the first
	 * two entries.
	 */
	private val REMOVE_LAST_GIFT_CARDS = 1
	private val REMOVE_ALL_GIFT_CARDS = 2
	private var REMOVE_FIRST_GIFT_CARDS = 0


    // A user without a stored auth token is checking out as a guest
    private val isGuest: Boolean
        get() {
            // Read fresh on every access, so signing in while this screen is open changes the
            // answer at once.
            val auth: String = SharedPref.getInstance(context).getCryptoString("authToken", "")
            return auth.isEmpty()
        }

    /**
     * Runs after onViewCreated has created masterMiddleware; both replies come back to the
     * listener set there, and the basket reply starts the rest of the loading.
     */
    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Checkout", null)
        this.masterMiddleware!!.getData("getBasket", true)
        this.masterMiddleware!!.getData("getStorePaymentOptions", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Anything already in the container is removed before the checkout layout is inflated.
        container?.removeAllViews()
        this.inflater = inflater

        return this.inflater.inflate(R.layout.fragment_review_basket, container, false)
    }

    private fun logPurchasedEvent() {
        // With no basket loaded nothing is logged.
        val userBasket = this.userBasket ?: return

        val facebookEventsLogger = AppEventsLogger.newLogger(context!!)
        val params = Bundle()

        // Generate JSON array of basket products for FB logs
        val facebookMetrics = JsonArray()
        for (product in userBasket.products) {
            val productJson = JsonObject()
            productJson.addProperty("quantity", product.quantity)
            productJson.addProperty("name", product.name)
            facebookMetrics.add(productJson)
        }
        // Products go in as a JSON string of quantity and name pairs.
        params.putString("type", facebookMetrics.toString())
        params.putString("category", FBCategory.orderCategory)

        // Log the event
        facebookEventsLogger.logPurchase(BigDecimal(userBasket.total.toString()), Currency.getInstance("USD"), params)

        FBCategory.updateOrderCategory()
    }
    /**
     * initViews runs before masterMiddleware exists, so nothing in it may issue a request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                // Replies that arrive after the fragment is leaving or the activity is finishing
                // are dropped, since the handlers below need requireView and an activity.
                if (isDetached || isRemoving || activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
                    return
                }
                when (actionType) {
                    "postOrderSubmission" -> {
                        val submitBasketResponse = gson.fromJson(
                            response,
                            SubmitBasketResponse::class.java
                        )
                        afterSubmitOrder(submitBasketResponse)
                    }
                    "postOrderMultiplePaymentsSubmission" -> {
                        val submitBasketResponse = gson.fromJson(
                            response,
                            SubmitBasketResponse::class.java
                        )
                        afterSubmitOrder(submitBasketResponse)
                    }
                    "getUserData" -> {
                        val userDetailsResponse = gson.fromJson(
                            response,
                            UserDetailsResponse::class.java
                        )
                        // Only name and email are copied; the email is later sent with a
                        // saved-card payment.
                        if (userDetailsResponse != null) {
                            currentUser.firstName = userDetailsResponse.firstname
                            currentUser.lastName = userDetailsResponse.lastname
                            currentUser.email = userDetailsResponse.emailaddress
                        }
                    }
                    "getBasket" -> {
                        // Basket first, then store info is requested, then initData fills prices;
                        // the store info handler uses userBasket with !!, which this order keeps
                        // non-null.
                        userBasket = gson.fromJson(response, Basket::class.java)
                        masterMiddleware!!.getData("getSingleOloStoreInfo", false)
                        initData()
                    }
                    "error" -> {
                        // Logs the failure with the current tip and subtotal before choosing where
                        // to show the message.
                        val errorResponse = gson.fromJson(response, ErrorResponse::class.java)
                        if (errorResponse != null) {
                            val errorMessage = errorResponse.message
                            AnalyticHelper.getInstance(context).logOrderFailError(errorMessage,tipPrice,subtotalPrice)
                            // The message is used with !!, so an error body without a message
                            // throws here.
                            if (errorMessage!!.contains(CREDIT_CARD_ERROR)) {
                                requireView().findViewById<TextInputLayout>(R.id.cc_number).error =
                                    "Invalid credit card number"
                            } else if (errorMessage.contains(EXPIRIY_ERROR)) {
                                requireView().findViewById<TextInputLayout>(R.id.cc_expiration).error =
                                    "Invalid date"
                            } else if (errorMessage.contains(ZIP_ERROR)) {
                                requireView().findViewById<TextInputLayout>(R.id.zip).error =
                                    "Invalid ZIP"
                            } else if (errorMessage.contains(CVV_ERROR)) {
                                requireView().findViewById<TextInputLayout>(R.id.cvv).error =
                                    "Invalid CVV"
                            } else {
                                showGlobalAlert(errorMessage, null)
                            }
                            // Only num 201 is logged as a rejected coupon; the message is still
                            // shown as above.
                            if (errorResponse.num == 201) {
                                AnalyticHelper.getInstance(context).logGenericEvent("coupon code rejected")
                            }
                        }
                    }
                    "applyCoupon" -> {
                        val basket = gson.fromJson(
                            response,
                            Basket::class.java
                        )
                        // The returned basket supplies the discount; totals are adjusted locally
                        // instead of reloading the basket.
                        showCouponDiscount(basket)
                     AnalyticHelper.getInstance(context).logGenericEvent("coupon code accepted")
                    }
                    "removeCoupon" -> {
                        hideCouponDiscount()
                        AnalyticHelper.getInstance(context).logGenericEvent("coupon code remove")
                    }
                    "getStorePaymentOptions" -> {
                        val storePaymentOptions = gson.fromJson(
                            response,
                            StorePaymentOptions::class.java
                        )
                        // Without billing schemes paymentOptions stays unset and no payment
                        // section is shown.
                        if (!(storePaymentOptions.billingschemes == null)) {
                            paymentOptions = storePaymentOptions
                            initPaymentOptions(storePaymentOptions.billingschemes!!)
                        }
                    }
                    "putTip" -> {
                        tipResponse = gson.fromJson(response, Basket::class.java)
                        orderSubmission()
                    }
                    "getSingleOloStoreInfo" -> {
                        currentStoreItem =
                            gson.fromJson(response, StoreItemResponse::class.java)
                        // The header needs both the basket and the store reply; its content
                        // description joins the address description and the pickup time text.
                        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).initData(userBasket!!, currentStoreItem)
                        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).contentDescription = requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).findViewById<TextView>(R.id.order_info_address).contentDescription.toString() + " at " + requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).findViewById<TextView>(R.id.order_info_time).text + " "
                        // A missing flag counts as no coupon support, keeping the coupon row
                        // hidden.
                        val supportCoupons = currentStoreItem?.supportscoupons ?: false
                        if (supportCoupons) initCoupons()
                        requireView().findViewById<RelativeLayout>(R.id.add_coupon_layout).visibility =
                            if (supportCoupons) View.VISIBLE else View.GONE
                    }
                    "getUsersCards" -> {
                        // Every reply rebuilds the saved-card section from the full list.
                        billingOptions = gson.fromJson(response, BillingAccountsResponse::class.java).billingAccounts
                        initBilling(billingOptions!!)
                    }
                    "checkGiftCardBalance" -> {
                        // A checked card starts as a new local entry with account id -1, which
                        // submission treats as a card not stored on the account yet.
                        val balance = gson.fromJson(response, GiftCardBalanceResponse::class.java).balance
                        val b = Balance(balance, "", true, 0.0)
                        // The position is the current item count, i.e. the index the card will
                        // have once addItem appends it.
                        val card = AccountDetails(gcAdapter!!.itemCount, -1, "", b, "", "", "", "", false, true, false).apply {
                            saveOnFile =  requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).isChecked
                            cardNumber =  requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", "")
                            cardPin =  requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
                        }

                        gcAdapter!!.addItem(card)
                        // Selecting the new card right away runs the usual gift card selection
                        // rules, then the number field is cleared and the entry form is toggled.
                        onGiftCardClick(gcAdapter!!.itemCount - 1, card)
                        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
                        animateAddGiftcard()
                    }
                }
            }

            // Network failures are only logged; nothing on screen changes.
            override fun onFailure(t: Throwable) {
                Log.d("ERROR", t.toString())
            }
        })
    }

    /**
     * Shows the discount row and swaps the input and apply button for the remove button.
     */
    private fun showCouponDiscount(basket: Basket) {
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).visibility = View.VISIBLE
        discount = basket.couponDiscount.toDouble()
        requireView().findViewById<TextView>(R.id.basket_coupon).text = String.format("-$%.2f", discount)
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).contentDescription = "Your coupon amount is $discount"
        requireView().findViewById<EditText>(R.id.coupon_input).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).visibility = View.GONE
        // The title is the typed code when there is one; when the discount comes from initData the
        // input is empty, so the basket's coupon code is used.
        requireView().findViewById<TextView>(R.id.coupon_text_title).text =
            if ((requireView().findViewById<EditText>(R.id.coupon_input)).text
                    .isNotBlank()) requireView().findViewById<EditText>(R.id.coupon_input).text.toString()
                else basket.coupon!!.couponCode
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).visibility = View.VISIBLE
        // The local total drops by the discount, e.g. 24.60 with a 5.00 coupon becomes 19.60, and
        // the gift card rows are recomputed.
        totalPrice -= discount
        updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
        addGiftCardLayout()
    }

    /**
     * Undoes showCouponDiscount: restores the add title and icon and puts the discount back into
     * totalPrice before zeroing it.
     */
    private fun hideCouponDiscount() {
        requireView().findViewById<TextView>(R.id.coupon_text_title).text = getString(R.string.add_coupon_title)
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).setImageDrawable(
            requireActivity().resources.getDrawable(R.drawable.plus_black)
        )
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).visibility = View.VISIBLE
        totalPrice += discount
        discount = 0.0
        updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
        addGiftCardLayout()
    }

    /**
     * finalTotal starts equal to totalPrice before any gift card is applied; then each scheme the
     * store lists turns on its payment section.
     */
    private fun initPaymentOptions(paymentOptions: Array<StorePaymentOption>) {
        var hasCreditCard = false
        finalTotal = totalPrice
        for (payment in paymentOptions) {
            // type must be non-null and match a PaymentType name exactly; otherwise !! or the
            // enum's valueOf throws.
            when (StorePaymentOption.PaymentType.valueOf(payment.type!!)) {
                StorePaymentOption.PaymentType.creditcard ->  {
                    hasCreditCard = true
                    showCreditCardPayment()
                }
                StorePaymentOption.PaymentType.giftcard ->  {
                    savedGiftCardBillingSchemeId = payment.id!!
                    showGiftCardPayment(payment.accounts)
                }
                StorePaymentOption.PaymentType.payinstore ->  {
                    showPayInStorePayment()
                }
            }
        }
        // One of two event strings is logged depending on whether a creditcard scheme was present.
        val eventString: String = if (hasCreditCard) {
            "in store payment enabled"
        } else {
            "in store payment disabled"
        }
        AnalyticHelper.getInstance(context).logGenericEvent(eventString)
    }

    /**
     * Shows the add-card button; saved cards are fetched only when an auth token is stored at all,
     * since the default here is null rather than empty.
     */
    private fun showCreditCardPayment() {
        val addCard = requireView().findViewById<LinearLayout>(R.id.add_card_btn)
        addCard.visibility = View.VISIBLE
        val addCardRel = requireView().findViewById<RelativeLayout>(R.id.add_card_btn_background)
        addCardRel.visibility = View.VISIBLE
        val authToken = SharedPref.getInstance(context).getCryptoString("authToken", null)
        if (authToken != null) masterMiddleware!!.getData("getUsersCards", true)
    }

    /**
     * Accounts sent with the scheme become the starting list; with none, the adapter starts empty
     * and checked cards are appended later.
     */
    private fun showGiftCardPayment(accounts: ArrayList<AccountDetails>?) {
        val addGiftCardRel = requireView().findViewById<RelativeLayout>(R.id.rel_add_gift_card)
        addGiftCardRel.visibility = View.VISIBLE
        gcAdapter = if(accounts != null)
            GiftCardListAdapter(accounts, this)
        else
            GiftCardListAdapter(ArrayList(), this)
        val giftCardRV = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.giftcard_rv)
        giftCardRV.adapter = gcAdapter
    }

    /**
     * For a store listing payinstore, both the pay-in-store row and its background are set to
     * GONE.
     */
    private fun showPayInStorePayment() {
        val payInStoreLay = requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout)
        payInStoreLay.visibility = View.GONE
        val payInStoreRel = requireView().findViewById<RelativeLayout>(R.id.in_store_check_background)
        payInStoreRel.visibility = View.GONE
    }

    /**
     * Wires every listener and builds the new-card, gift card and pay-in-store animators; the
     * saved-card animators are left to initBilling.
     */
    fun initViews(view: View) {
        (activity as BaseActivity).showCartIcon(false)
        // The bottom sheet reports picks back through this fragment's onCardClick.
        clickedDiffCard = this
        requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).setOnClickListener(navToSignIn)
        requireView().findViewById<LinearLayout>(R.id.add_card_btn).setOnClickListener(addCard)
        requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn).setOnClickListener(addGiftCard)

        requireView().findViewById<RelativeLayout>(R.id.card_layout).setOnClickListener(chooseSavedCard)
        requireView().findViewById<ImageView>(R.id.cvv_help_img).setOnClickListener(cvvHelper)
        requireView().findViewById<ImageView>(R.id.gift_cvv_help_img).setOnClickListener(GCHelper)
        requireView().findViewById<TextView>(R.id.custom_tip).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_twentyfive).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_fifteen).setOnClickListener(tipOnClick)
        requireView().findViewById<TextView>(R.id.tip_twenty).setOnClickListener(tipOnClick)
        requireView().findViewById<UnderlinedTextView>(R.id.change_card).setOnClickListener(cardListener)
        requireView().findViewById<Button>(R.id.place_order_btn).setOnClickListener(submitOrder)
        requireView().findViewById<UnderlinedTextView>(R.id.apply_giftcard_btn).setOnClickListener(applyGiftCard)

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).addTextChangedListener(phoneWatcher)
        // growAmt is in dp and converted to pixels; shrink targets x = 0.
        growAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", 0f)
        growAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", 0f)
        growPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", dpiToPixels(growAmt))
        shrinkPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", 0f)

        // The keyboard's done action hides the keyboard and triggers the same path as the apply
        // button; other actions are left unhandled.
        requireView().findViewById<EditText>(R.id.coupon_input).setOnEditorActionListener { v, actionId, event ->
            var handled = false
            when(actionId) {
                 EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).callOnClick()
                    handled = true
                }
                else -> {}
            }
            handled
        }
        setAccessibility()
    }

    /**
     * Called only when the store supports coupons, after the store info reply.
     */
    fun initCoupons() {
        val couponAdd = requireView().findViewById<RelativeLayout>(R.id.add_coupon_layout)
        couponAdd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val couponInput = requireView().findViewById<EditText>(R.id.coupon_input)
                val couponBtn = requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn)

                // The add row toggles the input: it opens only when neither the input nor the
                // remove button is showing, otherwise it closes the input and restores the plus
                // icon.
                if(couponInput.visibility == View.GONE && couponBtn.visibility == View.GONE) {
                    requireView().findViewById<EditText>(R.id.coupon_input).visibility = View.VISIBLE
                    requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.add_coupon_circle).setImageDrawable(activity!!.resources.getDrawable(R.drawable.blue_check))
                } else {
                    requireView().findViewById<EditText>(R.id.coupon_input).visibility = View.GONE
                    requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.add_coupon_circle).setImageDrawable(activity!!.resources.getDrawable(R.drawable.plus_black))
                }
            }
        })

        requireView().findViewById<EditText>(R.id.coupon_input).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<EditText>(R.id.coupon_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The apply button is enabled only while the input has text.
                requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).isEnabled =
                        s.length > 0
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val couponTxt = requireView().findViewById<EditText>(R.id.coupon_input).text.toString()

                // Empty input sends nothing; the reply arrives as "applyCoupon" or as "error".
                if (couponTxt.isNotEmpty()) {
                    val applyCoupon = JsonObject()
                    applyCoupon.add("couponcode", JsonPrimitive(couponTxt))
                    masterMiddleware?.postBasketData("applyCoupon", applyCoupon, userBasket?.id, true)
                    AnalyticHelper.getInstance(context).logGenericEvent("coupon code submit")
                }
            }
        })
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                 // No body is sent; the reply arrives as "removeCoupon".
                 masterMiddleware?.postBasketData("removeCoupon", null, userBasket?.id, true)
            }
        })
    }

    /**
     * Rebuilt each time the prompt opens, so the preview shows the total at that moment and the
     * amount field starts fresh.
     */
    private fun initTipPopup() {
        val popup = inflater.inflate(R.layout.custom_tip_prompt, null)
        customTipAmoutTextView = popup.findViewById(R.id.custom_tip_amount)
        val totalPreview = popup.findViewById<TextView>(R.id.total_preview)
        totalPreview.text = String.format("Total: $%.2f", totalPrice)
        totalPreview.contentDescription = "Order Total is ${String.format("Total: $%.2f", totalPrice)}"
        popup.findViewById<ImageView>(R.id.close_tip_prompt).setOnClickListener(dismissCustomTipPrompt)
        val addTipBtn = popup.findViewById<Button>(R.id.add_custom_tip)
        addTipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val customTipAmount = customTipAmoutTextView?.text?.toString() ?: "0"
                dismissTipPrompt(true, customTipAmount)
            }
        })

        // The last argument makes the popup focusable, so the amount field can take keyboard input
        // and touches outside dismiss it.
        customTipPrompt = PopupWindow(popup, dpiToIntPixels(TIP_PROMPT_WIDTH), dpiToIntPixels(TIP_PROMPT_HEIGHT), true)
        customTipPrompt.setOnDismissListener(customTipDismissed)
    }

    /**
     * Copies the basket's money fields into the shared price fields, fills the price views and
     * item list, and attaches input watchers.
     */
    fun initData() {
        try {
            userBasket?.let { basket ->

                subtotalPrice = basket.subTotal.toDouble()
                taxPrice = basket.salesTax.toDouble()
                tipPrice = basket.tip.toDouble()
                totalPrice = basket.total.toDouble()
                discountPrice = basket.couponDiscount.toDouble()
                handOffCharge = basket.customerHandoffCharge.toDouble()

                updatePrice(requireView().findViewById<TextView>(R.id.basket_subtotal), subtotalPrice)
                updatePrice(requireView().findViewById<TextView>(R.id.basket_tax), taxPrice)
                updatePrice(requireView().findViewById<TextView>(R.id.basket_tip), tipPrice)
                updatePrice(requireView().findViewById<TextView>(R.id.basket_total), totalPrice)

                requireView().findViewById<View>(R.id.subtotal_layout).contentDescription = "Your Sub Total is  " + String.format("$%.2f", subtotalPrice)
                requireView().findViewById<View>(R.id.tax_layout).contentDescription = "Your Tax is " + String.format("$%.2f", taxPrice)
                requireView().findViewById<View>(R.id.tip_value_layout).contentDescription = "Your Tip is " + String.format("$%.2f", tipPrice)
                requireView().findViewById<View>(R.id.total_layout).contentDescription = "Your Order Total is " + String.format("$%.2f", totalPrice)

                // A basket that already carries a coupon shows it straight away.
                if (discountPrice != 0.0)
                    showCouponDiscount(basket)
                // The delivery fee row appears only for the "dispatch" mode, compared ignoring
                // case.
                if (basket.deliveryMode.equals("dispatch", true)) {
                    requireView().findViewById<View>(R.id.delivery_fee_layout)?.visibility = View.VISIBLE
                    updatePrice(requireView().findViewById<TextView>(R.id.delivery_fee), handOffCharge)
                    requireView().findViewById<View>(R.id.delivery_fee_layout).contentDescription = "Your Delivery fee is " + String.format("$%.2f", handOffCharge)
                } else {
                    requireView().findViewById<View>(R.id.delivery_fee_layout)?.visibility = View.GONE
                }


                val orderItemArray = ArrayList(basket.products.asList())
                requireView().findViewById<RecyclerView>(R.id.basket_items_rv).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.basket_items_rv).adapter = ReviewBasketItemAdapter(orderItemArray, this)

                // Paying in store is disabled for orders above $300
                if (basket.total > 300.0) {
                    // 64 of 255 is about a quarter, matching the 0.25 text alpha; dropping the
                    // click listener makes the greyed pay-in-store row inert.
                    requireView().findViewById<TextView>(R.id.pay_in_store_text).alpha = 0.25f
                    requireView().findViewById<ImageView>(R.id.pay_in_store_icon).imageAlpha = 64
                    requireView().findViewById<View>(R.id.pay_in_store_layout).setOnClickListener(null)
                    requireView().findViewById<View>(R.id.pay_in_store_disclaimer).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.pay_in_store_icon).imageAlpha = 255
                    requireView().findViewById<TextView>(R.id.pay_in_store_text).alpha = 1f
                    requireView().findViewById<View>(R.id.pay_in_store_layout).setOnClickListener(payInStoreTapped)
                    requireView().findViewById<View>(R.id.pay_in_store_disclaimer).visibility = View.GONE
                }
            }
        } catch (e: ParseException) {
            // A parse failure skips the remaining basket setup but still attaches the watchers
            // below.
            e.printStackTrace()
        }

        // Number fields pick the brand image; expiry, CVV and ZIP use CreditCardTextWatcher in
        // their modes, and focus listeners are shared per card type.
        requireView().findViewById<TextInputEditText>(R.id.cc_number_input).addTextChangedListener(creditCardNumberWatcher)
        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).addTextChangedListener(giftCardNumberWatcher)
        requireView().findViewById<TextInputEditText>(R.id.cc_number_input).onFocusChangeListener = ccFocusListener
        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).onFocusChangeListener = gcFocusListener
        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input), CreditCardTextWatcher.EXPIRATION_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).onFocusChangeListener = ccFocusListener
        requireView().findViewById<TextInputEditText>(R.id.cvv_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cvv_input), CreditCardTextWatcher.CVV_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.cvv_input).onFocusChangeListener = ccFocusListener
        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).onFocusChangeListener = gcFocusListener
        requireView().findViewById<TextInputEditText>(R.id.zip_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.zip_input), CreditCardTextWatcher.ZIP_WATCHER))
        requireView().findViewById<TextInputEditText>(R.id.zip_input).onFocusChangeListener = ccFocusListener
        requireView().findViewById<RecyclerView>(R.id.giftcard_rv).layoutManager = LinearLayoutManager(context)

    }

    /**
     * The coupon view gets a leading minus, e.g. 5 shows "-$5.00"; every other view shows "$5.00".
     * A null view changes nothing.
     */
    fun updatePrice(price_view: TextView?, price_value: Double) {
        val formattedPrice = if (price_view != null && price_view.id == requireView().findViewById<TextView>(R.id.basket_coupon).id) {
            String.format("-$%.2f", price_value)
        } else {
            String.format("$%.2f", price_value)
        }
        price_view?.text = formattedPrice
    }

    /**
     * The multi-payment request is used whenever checkIsMultiplePaymentMode sees more than one
     * source; both replies reach afterSubmitOrder.
     */
    private fun orderSubmission() {

        AnalyticHelper.getInstance(context).logPlaceOrderEvent(userBasket!!)

        if (checkIsMultiplePaymentMode()) {
            val request = multiplePaymentModeRequest()
            masterMiddleware!!.postBasketData("postOrderMultiplePaymentsSubmission", request, userBasket!!.id, false)
        } else {
            val request = setupSubmissionRequest()
            masterMiddleware!!.postBasketData("postOrderSubmission", request, userBasket!!.id, false)
        }
    }

    //Returns true if more than one payment mode is selected; several gift cards count as two
    private fun checkIsMultiplePaymentMode(): Boolean {
        // Saved card plus one gift card gives 2, so true; two gift cards alone also give 2; a
        // single gift card or card alone gives 1, so false.
        var paymentMode: Int = 0
        if (addingACard)
            paymentMode++
        if (isSavedCard)
            paymentMode++
        if (appliedGiftCards!!.size == 1)
            paymentMode++
        else if (appliedGiftCards!!.size > 1)
            paymentMode += 2
        if (paymentMode > 1)
            return true
        else
            return false
    }

    //Returns the id of the gift card billing scheme, or "0" if there is none
    private fun getBillingSchemeId(): String {

        // Reads paymentOptions, so it requires the payment-options reply; "0" is returned when no
        // scheme has the giftcard type.
        for (option in paymentOptions.billingschemes!!) {
            if (option.type == StorePaymentOption.PaymentType.giftcard.type)
                return option.id!!
        }
        return "0"
    }


    /**
     * Sends the order reply, the store's labels and, for guests, the entered user to the
     * confirmation screen; currentStoreItem must be loaded.
     */
    private fun afterSubmitOrder(submitBasketResponse: SubmitBasketResponse) {
        AnalyticHelper.getInstance(context).logPurchaseEvent(submitBasketResponse)
        val bundle = Bundle()
        bundle.putSerializable("orderBasket", submitBasketResponse as Serializable)
        bundle.putSerializable("orderInstructions", currentStoreItem!!.labels as Serializable?)

        if (isGuest) {
            bundle.putSerializable("guestUser", currentUser as Serializable?)
        }

        if (this.activity != null) {
            if (!this.activity!!.isDestroyed && !this.activity!!.isFinishing &&
                !isDetached && !isRemoving && !isStateSaved &&
                fragmentManager != null
            ) {
                // The checkout entry is popped, then the confirmation replaces the content frame;
                // commitAllowingStateLoss lets the commit go through without throwing over saved
                // state.
                fragmentManager!!.popBackStack()
                val confirmedFragment = OrderConfirmedFragment()
                confirmedFragment.arguments = bundle
                this.fragmentManager!!.beginTransaction()
                    .replace(
                        R.id.content_frame,
                        confirmedFragment,
                        OrderConfirmedFragment::class.java.name
                    )
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * The previous highlight is always cleared first; the new view is highlighted only if it
     * differs from the old one.
     */
    private fun makeTipSelection(tipView: TextView?) {
        //Make the selection colors for the previous selected amount back.
        if (selectedTipAmount != null) {
            selectedTipAmount?.background = resources.getDrawable(R.drawable.unselected)
            selectedTipAmount?.setTextColor(resources.getColor(R.color.cb_light_blue))
        }

        if (selectedTipAmount != tipView) {
            tipView!!.background = resources.getDrawable(R.drawable.blue_background)
            tipView.setTextColor(resources.getColor(R.color.cb_white))

            selectedTipAmount = tipView
        } else {

            // Re-tapping the highlighted choice removes its tip from the total, e.g. 24.60 with a
            // 3.00 tip becomes 21.60, and leaves nothing highlighted.
            totalPrice -= tipPrice
            updatePrice(requireView().findViewById<TextView>(R.id.basket_total), totalPrice)
            tipPrice = 0.0
            updatePrice(requireView().findViewById<TextView>(R.id.basket_tip), tipPrice)

            selectedTipAmount = null
        }
    }

    /**
     * The popup is built fresh, the activity dims its background, and the popup is centred over
     * the main screen.
     */
    private fun showTipWindowPrompt() {
        initTipPopup()
        (activity as CheckoutActivity).togglePopupBackground(true)
        customTipPrompt.showAtLocation(requireView().findViewById<View>(R.id.main_checkout_screen), Gravity.CENTER, 0, 0)
    }

    /**
     * addTip is true only from the add button; dismissals pass false and only restore the screen.
     */
    private fun dismissTipPrompt(addTip: Boolean, tipAmount: String?) {
        if (addTip && !TextUtils.isEmpty(tipAmount)) {
            // Non-numeric text throws here; the total is rebuilt from its parts, e.g. subtotal 20,
            // tip 4, tax 1.60 gives 25.60.
            val t = tipAmount!!.toDouble()

            totalPrice = subtotalPrice + t + taxPrice + handOffCharge - discountPrice
            tipPrice = t

            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)

            userBasket?.setTip(String.format("%.2f", tipPrice).toFloat())

            validateGiftCardsSelections()

            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
        // The custom tip is highlighted only when it was applied and is non-zero.
        if (tipPrice != 0.0 && addTip)
            makeTipSelection(requireView().findViewById(R.id.custom_tip))

        addGiftCardLayout()

        (requireActivity() as CheckoutActivity).togglePopupBackground(false)
        customTipPrompt.dismiss()

    }

    /**
     * Each tap toggles the gift card help image and its flag.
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
     * Only entries with a card type count as cards; with none, the saved-card section stays hidden
     * and the new-card option remains.
     */
    private fun initBilling(billingOptionList: List<BillingInfoResponse>) {

        val creditCardList = billingOptionList.filter { b -> b.getCardType() != null }


        if (creditCardList.isNotEmpty()) {

            requireView().findViewById<RelativeLayout>(R.id.saved_card_layout).visibility = View.VISIBLE

            growDefaultCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.user_cards_layout), "x", dpiToPixels(growAmt))
            shrinkDefaultCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.user_cards_layout), "x", 0f)

            requireView().findViewById<RelativeLayout>(R.id.card_layout).contentDescription = "Your current selected payment card is ${creditCardList[0].getCardType()} ending in ${creditCardList[0].getCardSuffix()}"
            requireView().findViewById<TextView>(R.id.default_card_suffix).text = creditCardList[0].getCardSuffix()
            CardImageUtil.setCardProvider(creditCardList[0].getCardType(), requireView().findViewById(R.id.default_card_image))

            // The first card is the one charged unless the user picks another; a default card
            // below changes only the shown suffix and image.
            currentBillingAccountId = creditCardList[0].getAccountId()


            if (creditCardList.size > 1) {
                requireView().findViewById<UnderlinedTextView>(R.id.change_card).visibility = View.VISIBLE
            }
            // getIsDefault is used with !!, so a card without that flag throws.
            for (i in creditCardList.indices) {
                if (creditCardList[i].getIsDefault()!!) {
                    requireView().findViewById<TextView>(R.id.default_card_suffix).text = creditCardList[i].getCardSuffix()
                    CardImageUtil.setCardProvider(creditCardList[i].getCardType(), requireView().findViewById(R.id.default_card_image))
                }
            }
            // Starts with showUserCards false, so this selects the saved card as the payment.
            animateSavedBilling()
        }
    }

    /**
     * With touch exploration on, the floating hints are removed and the fields get spoken
     * descriptions.
     */
    private fun setAccessibility() {

        if (isExploreByTouchEnabled()) {

            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_fName).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).contentDescription = "Please enter your first name"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_lName).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).contentDescription = "Please enter your last name"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_email).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).contentDescription = "Please enter an email address"
            requireView().findViewById<TextInputLayout>(R.id.guest_checkout_phone).hint = null
            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).contentDescription = "Please enter a good contact number"
        }


    }

    /**
     * Needs an attached context; a null system service fails the non-null cast.
     */
    fun isExploreByTouchEnabled(): Boolean {

        val accessibilityManager = (context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled

    }

    /**
     * Builds the single-payment body: user identity first, then one billing method chosen as cash,
     * first gift card, new card or saved card.
     */
    private fun setupSubmissionRequest(): JsonObject {

        val submissionReq = JsonObject()

        // Guest details are also copied into currentUser so the confirmation screen can show them.
        if (isGuest) {
            currentUser.setFirstName(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString())
            currentUser.setLastName(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString())
            currentUser.setContactNumber(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString())
            currentUser.setEmail(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString())

            submissionReq.add("usertype", JsonPrimitive("guest"))
            submissionReq.add("firstname", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()))
            submissionReq.add("lastname", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()))
            submissionReq.add("emailaddress", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()))
            submissionReq.add("contactnumber", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()))

            // The guest's email becomes the Marketing Cloud contact key
            MarketingCloudSdk.requestSdk { sdk ->
                val identityManager = sdk.registrationManager
                // The callback runs whenever the SDK is ready, and reads the email field at that
                // time.
                identityManager.edit().setContactKey(requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()).commit()
            }


        } else {
            val authTokenCrypto = SharedPref.getInstance(context)!!.getCryptoString("authToken", "")

            submissionReq.add("authtoken", JsonPrimitive(authTokenCrypto))
            submissionReq.add("usertype", JsonPrimitive("user"))
        }

        // Pay in store sends only "cash" and no "mode" field.
        if (payingInStore) {
            submissionReq.add("billingmethod", JsonPrimitive("cash"))
        } else {
            // In single mode at most one gift card is applied, so only index 0 is read.
            if (appliedGiftCards!!.size > 0) {
                // An account id of -1 marks a gift card that is not stored on the account yet
                if (appliedGiftCards!![0].accountid == -1) {
                    submissionReq.add("billingschemeid", JsonPrimitive(savedGiftCardBillingSchemeId))
                    submissionReq.add("billingmethod", JsonPrimitive("storedvalue"))
                    val saveOnFile = appliedGiftCards!![0].saveOnFile
                    submissionReq.add("saveonfile", JsonPrimitive(saveOnFile))


                    val giftCardFields = JsonArray()

                    val cardNumberField = JsonObject()
                    cardNumberField.addProperty("name", "number")
                    cardNumberField.addProperty("value", appliedGiftCards!![0].cardNumber)

                    giftCardFields.add(cardNumberField)

                    val cardPinField = JsonObject()
                    cardPinField.addProperty("name", "pin")
                    cardPinField.addProperty("value", appliedGiftCards!![0].cardPin)

                    giftCardFields.add(cardPinField)

                    submissionReq.add("billingfields", giftCardFields)

                } else {
                    submissionReq.add("billingmethod", JsonPrimitive("billingaccount"))
                    submissionReq.add("billingaccountid", JsonPrimitive(appliedGiftCards!![0].accountid))
                }
            } else {
                // New-card mode reads the typed fields; saved-card mode sends the account id and
                // the email from getUserData.
                if (!isSavedCard) {
                    submissionReq.add("billingmethod", JsonPrimitive("creditcard"))
                    submissionReq.add("cardnumber", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString()))

                    // Expiration is entered as MM/YY
                    val exp = requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString().split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    // "07/27" splits into month "07" and year "2027"; any other shape leaves both
                    // fields out.
                    if (exp.size == 2) {
                        submissionReq.add("expirymonth", JsonPrimitive(exp[0]))
                        submissionReq.add("expiryyear", JsonPrimitive("20" + exp[1]))
                    }

                    submissionReq.add("cvv", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString()))

                    submissionReq.add("zip", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString()))


                    submissionReq.add("saveonfile", JsonPrimitive(requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).isChecked))


                } else {
                    submissionReq.add("billingmethod", JsonPrimitive("creditcardonfile"))
                    submissionReq.add("billingaccountid", JsonPrimitive(currentBillingAccountId))
                    submissionReq.add("email", JsonPrimitive(currentUser.getEmail()))
                }
            }

            // Every non-cash body ends with mode "orderahead".
            submissionReq.add("mode", JsonPrimitive("orderahead"))

        }

        return submissionReq

    }


    /**
     * Builds one billingaccounts entry per gift card plus at most one card entry, splitting the
     * tip across them in list order.
     */
    private fun multiplePaymentModeRequest(): JsonObject {
        val json = JsonObject()
        // Remaining tip not yet assigned to a payment; each entry takes what it can.
        var currentTip : Double = tipPrice

        if (isGuest) {
            val user = currentUser!!
            user.firstName =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()
            user.lastName =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()
            user.contactNumber =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
            user.email =
                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
            json.add("usertype", JsonPrimitive("guest"))
            json.add(
                "firstname", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text.toString()
                )
            )
            json.add(
                "lastname", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text.toString()
                )
            )
            json.add(
                "emailaddress", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
                )
            )
            json.add(
                "contactnumber", JsonPrimitive(
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
                )
            )
        } else {
            val authToken = SharedPref.getInstance(context).getCryptoString("authToken", "")
            json.add(
                "authtoken", JsonPrimitive(
                    authToken
                )
            )
            json.add("usertype", JsonPrimitive("user"))
        }
        val billingAccountsArray = JsonArray()
        if (appliedGiftCards!!.size > 0) {

            for (giftCard in appliedGiftCards!!) {
                val appliedGCObject = JsonObject()
                appliedGCObject.add("mode", JsonPrimitive("orderahead"))

                // Each gift card's amount is its full current balance, not the part shown as
                // applied in the layout.
                appliedGCObject.add(
                    "amount",
                    JsonPrimitive(String.format("%.2f", giftCard.balance.currentBalance))
                )

                // A card covers the tip up to its balance, e.g. tip 5.00 and balance 3.00 gives
                // tipportion 3.00 and leaves 2.00 for the next entry.
                if (currentTip > 0) {
                    var amountToUseForTip : Double = 0.0
                    if(giftCard.balance.currentBalance < currentTip){
                        amountToUseForTip = giftCard.balance.currentBalance
                    }else{
                        amountToUseForTip = currentTip
                    }

                    currentTip-=amountToUseForTip
                    appliedGCObject.add(
                        "tipportion", JsonPrimitive(String.format("%.2f", amountToUseForTip)))
                }

                // Cards without a stored account send number and PIN under the gift scheme id;
                // stored ones send only their account id.
                if (giftCard.accountid == -1) {
                    appliedGCObject.add(
                        "billingschemeid",
                        JsonPrimitive(savedGiftCardBillingSchemeId)
                    )

                    appliedGCObject.add("billingmethod", JsonPrimitive("storedvalue"))
                    appliedGCObject.add("saveonfile", JsonPrimitive(giftCard.saveOnFile))
                    /**
                     * billingfields
                     */
                    val billingFields = JsonArray()
                    val numberField = JsonObject()
                    numberField.addProperty("name", "number")
                    numberField.addProperty("value", giftCard.cardNumber)
                    billingFields.add(numberField)

                    val pinField = JsonObject()
                    pinField.addProperty("name", "pin")
                    pinField.addProperty("value", giftCard.cardPin)
                    billingFields.add(pinField)


                    appliedGCObject.add("billingfields", billingFields)
                } else {

                    appliedGCObject.add("billingmethod", JsonPrimitive("billingaccount"))
                    appliedGCObject.add(
                        "billingaccountid",
                        JsonPrimitive(giftCard.accountid)
                    )
                }
                billingAccountsArray.add(appliedGCObject)
            }
        }

        // New card and saved card are mutually exclusive here, so at most one card entry is added.
        if (addingACard) {
            val newCardObject = JsonObject()

            newCardObject.add("billingmethod", JsonPrimitive("creditcard"))
            newCardObject.add(
                "cardnumber",
                JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cc_number_input).text.toString())
            )
            /**
             * We should get the month and year and parse it out
             */
            val expirationDate: String =requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).text.toString()
            val expirationSplit: Array<String> = expirationDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (expirationSplit.size == 2) {
                newCardObject.add("expirymonth", JsonPrimitive(expirationSplit[0]))

                newCardObject.add("expiryyear", JsonPrimitive("20" + expirationSplit[1]))
            }

            newCardObject.add("cvv", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.cvv_input).text.toString()))

            newCardObject.add("zip", JsonPrimitive(requireView().findViewById<TextInputEditText>(R.id.zip_input).text.toString()))
            newCardObject.add("mode", JsonPrimitive("orderahead"))
            newCardObject.add("saveonfile", JsonPrimitive(requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).isChecked))
            // The card pays whatever finalTotal still shows after the gift cards, formatted to two
            // places.
            val cardAmount = String.format("%.2f", finalTotal)
            newCardObject.add("amount", JsonPrimitive(cardAmount))

            // Only the tip left over after the gift cards goes on the card.
            if (currentTip > 0) {
                newCardObject.add("tipportion", JsonPrimitive(String.format("%.2f", currentTip)))
            }

            billingAccountsArray.add(newCardObject)
        } else if (isSavedCard) {
            val cardObject = JsonObject()
            cardObject.add("billingmethod", JsonPrimitive("creditcardonfile"))
            cardObject.add("mode", JsonPrimitive("orderahead"))
            cardObject.add(
                "billingaccountid",
                JsonPrimitive(currentBillingAccountId)
            )

            cardObject.add("email", JsonPrimitive(currentUser!!.email))
            val cardAmount = String.format("%.2f", finalTotal)
            cardObject.add("amount", JsonPrimitive(cardAmount))

            if (currentTip > 0) {
                cardObject.add("tipportion", JsonPrimitive(String.format("%.2f", currentTip)))
            }

            billingAccountsArray.add(cardObject)
        }
        json.add("billingaccounts", billingAccountsArray)
        return json
    }

    /**
     * Clicking on one of the stored CCs
     * @param position
     */
    override fun onCardClick(position: Int) {
        // position indexes billingOptions, the full reply list, not the filtered card list.
        currentBillingAccountId = billingOptions!![position].accountId

        AnalyticHelper.getInstance(context)
            .logBasicEvent("pay_by_card")
    }

    /**
     * Tapping a selected card removes it and gives its balance back to finalTotal; tapping an
     * unselected one trims the list, cancels other payment modes and appends it.
     */
    override fun onGiftCardClick(position: Int, selectedGiftcard: AccountDetails) {
        if (selectedGiftcard.isSelected) {
            finalTotal += selectedGiftcard.balance.currentBalance
            appliedGiftCards!!.remove(selectedGiftcard)
            resetBalance(position)
            var button: Button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()
        } else {

            // Already covered total: the first two applied cards are cleared. With a card mode
            // active and cards applied, those are cleared too; otherwise only the card at index 1,
            // if any.
            if(finalTotal <=0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            }else{
                if(isSavedCard || addingACard){
                    if(appliedGiftCards!!.size>0){
                        removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                    }else{
                        removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                    }

                }else{
                     removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                }
            }


            // Choosing a gift card cancels the saved card or new card mode and hides the card
            // input.
            if (isSavedCard) {
                shrinkDefaultCard.duration = 500
                shrinkDefaultCard.start()
                isSavedCard = false
                showUserCards = false
            } else if (addingACard) {
                shrinkAddCard.duration = 500
                shrinkAddCard.start()
                val view = requireView().findViewById<RelativeLayout>(
                    R.id.card_input_layout
                )
                view.visibility = View.GONE
                addingACard = false
            }

            // Leaving pay in store restores the tip row when the basket allows tips.
            if (payingInStore) {
                payingInStore = false
                if (userBasket != null) {
                    val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                    view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
                }
                shrinkPayInStore.duration = 500
                shrinkPayInStore.start()
            }

            appliedGiftCards!!.add(selectedGiftcard)
        }

        // Recomputes rows, finalTotal and the button state from the updated list.
        addGiftCardLayout()
    }

    /**
     * The adapter puts the card at that position back to its unapplied state.
     */
    private fun resetBalance(position: Int) {
        gcAdapter!!.resetItem(position)
    }

    /**
     * Flips new-card mode; turning it off re-validates gift cards and the button, turning it on
     * clears the saved-card flag.
     */
    private fun animateAddPayment() {
        if (addingACard) {
            shrinkAddCard.duration = 500
            shrinkAddCard.start()

            val view = requireView().findViewById<RelativeLayout>(
                R.id.card_input_layout
            )
            view.visibility = View.GONE

            if (userBasket != null) {
                val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
            }
            addingACard = false

            validateGiftCardsSelections()
            var button: Button = requireView().findViewById<Button>(R.id.place_order_btn)
            button.isEnabled = validatePaymentAndInfo()

        } else {
            growAddCard.duration = 500
            growAddCard.start()
            val view = requireView().findViewById<RelativeLayout>(
                R.id.card_input_layout
            )
            view.visibility = View.VISIBLE

            if (userBasket != null) {
                val view = requireView().findViewById<RelativeLayout>(R.id.tip_layout)
                view.visibility = if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE
            }


            // Turning on also cancels pay in store and the saved-card row below.
            isSavedCard = false
            addingACard = true
        }

        if (payingInStore && addingACard) {
            animatePayInStore()
        }

        // Switching from saved card clears the first two gift cards and collapses the saved row,
        // which ends with showUserCards false so no loop follows.
        if (showUserCards && addingACard) {
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            animateSavedBilling()
        }
    }

    /**
     * Rebuilds the applied gift card rows from scratch and deducts each card from the total in
     * list order.
     */
    private fun addGiftCardLayout() {

        // finalTotal is rederived every time, so it never carries deductions from an earlier pass.
        finalTotal = totalPrice

        requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).removeAllViews()

        if(appliedGiftCards!!.size < 1){
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.GONE
        } else{
            requireView().findViewById<RelativeLayout>(R.id.rvRemainingTotal).visibility = View.VISIBLE
        }

        for (item in appliedGiftCards!!) {
            val itemView = layoutInflater.inflate(
                R.layout.row_added_giftcard,
                requireView().findViewById(R.id.ll_giftcard_layout),
                false
            )

            // The remove button keeps the card's adapter position and the row's index in the layout
            itemView.findViewById<TextView>(R.id.remove_giftcard).tag = item.position
            itemView.findViewById<TextView>(R.id.remove_giftcard).setTag(R.string.self_position_key, requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).childCount)
            val giftCardBalance = item.balance.balance

            val removeGiftCard = itemView.findViewById<TextView>(R.id.remove_giftcard)
            removeGiftCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Both tags are captured at build time; the row index equals the card's index
                    // in appliedGiftCards because rows are added in list order after
                    // removeAllViews.
                    val itemPosition = removeGiftCard.tag as Int
                    val viewPosition = removeGiftCard.getTag(R.string.self_position_key) as Int
                    // The balance is added back before removal, then the whole layout is rebuilt
                    // so indices are fresh.
                    finalTotal += appliedGiftCards!![viewPosition].balance.currentBalance
                    appliedGiftCards!!.removeAt(viewPosition)
                    resetBalance(itemPosition)

                    val place_order_btn = requireView().findViewById<Button>(R.id.place_order_btn)
                    if (validatePaymentAndInfo()) {
                        place_order_btn.isEnabled = true
                    } else {
                        place_order_btn.isEnabled = false
                    }
                    addGiftCardLayout()
                }
            })

            // Total 30.00 with balances 20.00 then 15.00: the first row shows -$20.00 leaving
            // 10.00, the second shows -$10.00 leaving 0.00.
            if (giftCardBalance >= finalTotal) {
                itemView.findViewById<TextView>(R.id.tvGiftcardValue).text = "-" + getString(R.string.currency) + String.format("%.2f", finalTotal)
                gcAdapter!!.refreshAdapter(item.position, finalTotal)
                finalTotal = 0.0
            } else {
                itemView.findViewById<TextView>(R.id.tvGiftcardValue).text = "-" + getString(R.string.currency) + String.format("%.2f", giftCardBalance)
                gcAdapter!!.refreshAdapter(item.position, giftCardBalance)
                finalTotal -= giftCardBalance
            }

            val place_order_btn = requireView().findViewById<Button>(R.id.place_order_btn)
            if (validatePaymentAndInfo()) {
                place_order_btn.isEnabled = true
            } else {
                place_order_btn.isEnabled = false
            }
            // The remaining label ends up with what is left after the last row.
            requireView().findViewById<TextView>(R.id.remaining_total).text = getString(R.string.currency) + String.format("%.2f", finalTotal)
            requireView().findViewById<LinearLayout>(R.id.ll_giftcard_layout).addView(itemView)
        }

    }

    /**
     * Closing the form also clears the PIN field; opening only shows it.
     */
    private fun animateAddGiftcard() {
        if (addingAGiftCard) {
            shrinkAddGiftCard.duration = 500
            shrinkAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.GONE
            requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).setText("")
            addingAGiftCard = false
        } else {
            growAddGiftCard.duration = 500
            growAddGiftCard.start()
            requireView().findViewById<RelativeLayout>(R.id.gift_card_input_layout).visibility = View.VISIBLE
            addingAGiftCard = true
        }

    }

    /**
     * Flips pay in store; turning it on hides the tip row, shows a zero tip and clears tip
     * highlights.
     */
    private fun animatePayInStore() {

        if(payingInStore){
            shrinkPayInStore.duration = 500
            shrinkPayInStore.start()
            payingInStore = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
        } else {
            growPayInStore.duration = 500
            growPayInStore.start()
            // Only the tip label is zeroed here; tipPrice and totalPrice keep their values.
            requireView().findViewById<RelativeLayout>(R.id.tip_layout).visibility = View.GONE
            updatePrice(requireView().findViewById(R.id.basket_tip), 0.0)
            resetTipViews()
            payingInStore = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()

        }
            // Turning on pay in store closes the new-card form and saved-card row; each of those
            // then sees payingInStore and does not call back.
            if (addingACard && payingInStore) {
                animateAddPayment()
            }

            if (showUserCards && payingInStore) {
                animateSavedBilling()
            }



    }

    /**
     * Only indices 0 and 1 are ever touched, and each removed card's adapter item is reset.
     */
    private fun removeGiftCards(i: Int) {
        if(i == REMOVE_FIRST_GIFT_CARDS){
            if(appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        } else if(i == REMOVE_LAST_GIFT_CARDS){
            // Removes only the entry at index 1, and only when there are at least two, e.g. [A, B,
            // C] becomes [A, C].
            if(appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
        } else {
            // Index 1 goes first so index 0 still points to the original first card, leaving a
            // one- or two-card list empty.
            if(appliedGiftCards!!.size > 1){
                resetBalance(appliedGiftCards!![1].position)
                appliedGiftCards!!.removeAt(1)
            }
            if(appliedGiftCards!!.size > 0){
                resetBalance(appliedGiftCards!![0].position)
                appliedGiftCards!!.removeAt(0)
            }
        }
    }

    /**
     * With a card mode on, a covered total clears the first two cards, otherwise only the second;
     * pay in store clears them as well. Each pass rebuilds the layout.
     */
    private fun validateGiftCardsSelections() {
        if(isSavedCard || addingACard){
            if(finalTotal <= 0){
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                addGiftCardLayout()
            }   else{
                removeGiftCards(REMOVE_LAST_GIFT_CARDS)
                addGiftCardLayout()
            }
        }
        if(payingInStore){
            removeGiftCards(REMOVE_ALL_GIFT_CARDS)
            addGiftCardLayout()
        }
    }
    /**
     * Validates if the Payment is correct and ready.
     * Returns - check against:
     * all customer fields
     * user's card they entered
     * if not a user, check fields for purchaser info
     * payment checked previously
     *
     */
    override fun validatePaymentAndInfo(): Boolean {
        // A guest stays invalid unless the guest form is visible and every check below passes.
        var customerInfoValid = !isGuest//if the user is a guest a check is needed below
        if (isGuest) {
            val guestFields = requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form)
            if (guestFields.visibility == View.VISIBLE) { // need to check the guest's info to make sure we can proceed
                if (requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).text!!.isNotEmpty()
                    &&
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).text!!.isNotEmpty()
                    &&
                    requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text!!.isNotEmpty()
                ) {
                    if (Patterns.EMAIL_ADDRESS.matcher(
                            requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).text.toString()
                        ).matches()
                    ) {
                        // Phone must be at least 10 characters and match Patterns.PHONE; shorter
                        // numbers leave the guest invalid.
                        if (requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text!!.length >= 10) {
                            customerInfoValid = Patterns.PHONE.matcher(
                                requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).text.toString()
                            ).matches()
                        }
                    }
                }
            }
        }
        // New-card mode needs all four fields filled with no error shown; other modes pass when
        // paying in store, on a saved card, or when gift cards cover the total.
        var userCcFormatValid = false
        if (addingACard) {
            val userCcNumInput =
                requireView().findViewById<TextInputEditText>(R.id.cc_number_input)
            if (userCcNumInput.text.toString().isNotEmpty()) {
                if (!requireView().findViewById<TextInputLayout>(R.id.cc_number).isErrorEnabled) {
                    val userCcExpInput =
                        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input)
                    if (userCcExpInput.text.toString().isNotEmpty()) {
                        if (!requireView().findViewById<TextInputLayout>(R.id.cc_expiration).isErrorEnabled) {
                            val userCvv = requireView().findViewById<TextInputEditText>(R.id.cvv_input)
                            if (userCvv.text.toString().isNotEmpty()) {
                                if (!requireView().findViewById<TextInputLayout>(R.id.cvv).isErrorEnabled) {
                                    val userZip = requireView().findViewById<TextInputEditText>(R.id.zip_input)
                                    if (userZip.text.toString().isNotEmpty()) {
                                        if (!requireView().findViewById<TextInputLayout>(R.id.zip).isErrorEnabled)
                                            userCcFormatValid = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {//if they have selected a saved card lets do some checks
            if (payingInStore || isSavedCard || finalTotal <= 0.0) {
                userCcFormatValid = true
            }
        }

        // True when a payment source is settled: pay in store, saved card, new card, or a covered
        // total; with money still owed and none of these it stays false.
        var purchaseCheckFailed = false
        if (!payingInStore) { //if they are paying in store, skip these checks listed below
            if (!isSavedCard) {
                if (!addingACard) {
                    if (finalTotal > 0.0) {
                        // Rounding to cents decides whether the remainder is real, e.g. 0.004
                        // rounds to 0.00 and shows the payment error.
                        if (Math.round(finalTotal * 100.0) / 100.0 > 0.0) {
                            //if they have a gift card we need to verify
                            if (appliedGiftCards!!.isEmpty()) {
                                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                    View.VISIBLE
                            }

                        } else {
                            requireView().findViewById<View>(R.id.include_payment_error).visibility =
                                View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<View>(R.id.include_payment_error).visibility =
                            View.GONE
                        purchaseCheckFailed = true
                    }
                } else {
                    requireView().findViewById<View>(R.id.include_payment_error).visibility =
                        View.GONE
                    purchaseCheckFailed = true
                }
            } else {
                requireView().findViewById<View>(R.id.include_payment_error).visibility =
                    View.GONE
                purchaseCheckFailed = true
            }
        } else {
            requireView().findViewById<View>(R.id.include_payment_error).visibility =
                View.GONE
            purchaseCheckFailed = true
        }
        // All three checks must hold for the place-order button to be enabled.
        return customerInfoValid && userCcFormatValid && purchaseCheckFailed
    }

    /**
     * Flips the saved card choice; needs the animators from initBilling.
     */
    private fun animateSavedBilling() {
        if (showUserCards) {
            shrinkDefaultCard.duration = 500
            shrinkDefaultCard.start()
            isSavedCard = false
            showUserCards = false
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        } else {
            growDefaultCard.duration = 500
            growDefaultCard.start()
            if (userBasket != null) {
                requireView().findViewById<RelativeLayout>(R.id.tip_layout).visibility =
                    if (userBasket!!.isAllowsTip) View.VISIBLE else View.GONE//hide or show the tip layout
            }
            isSavedCard = true
            showUserCards = true
            validateGiftCardsSelections()
            requireView().findViewById<Button>(R.id.place_order_btn).isEnabled =
                validatePaymentAndInfo()
        }

        // Choosing the saved card clears the first two gift cards and closes the new-card form or
        // pay in store, which then see showUserCards and stop.
        if (addingACard) {
            if (showUserCards) {//if they are already adding a card and then click this we need to reset some stuff
                removeGiftCards(REMOVE_ALL_GIFT_CARDS)
                animateAddPayment()
            }
        }
        if (payingInStore) {
            if (showUserCards) {//if they are already paying in store and then click this we need to reset some stuff
                animatePayInStore()
            }
        }
    }

    /**
     * Resets all four tip buttons to unselected colors; selectedTipAmount is left as it was.
     */
    private fun resetTipViews() {
        requireView().findViewById<TextView>(R.id.custom_tip).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.custom_tip)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_twentyfive).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twentyfive)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_fifteen).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_fifteen)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
        requireView().findViewById<TextView>(R.id.tip_twenty).background =
            resources.getDrawable(R.drawable.unselected)
        requireView().findViewById<TextView>(R.id.tip_twenty)
            .setTextColor(resources.getColor(R.color.cb_light_blue))
    }


    /**
     * Guests see the sign-in link and guest form but no save-card checkboxes; signed-in users get
     * the reverse and a fresh profile request.
     */
    private fun customizeUIForGuest() {
        if (isGuest) {
            requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility =
                View.VISIBLE
        } else {
            //if they are a user then hide the sign in and guest form and show the save card options
            requireView().findViewById<UnderlinedTextView>(R.id.checkout_sign_in).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.save_card_checkbox).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.guest_checkout_form).visibility =
                View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).visibility =
                View.VISIBLE
            // The reply fills currentUser in the "getUserData" branch.
            masterMiddleware!!.getData("getUserData", true)
        }
    }

    /**
     * Runs on every resume, so the screen switches once the user signs in from the overlay.
     */
    override fun onResume() {
        super.onResume()
        customizeUIForGuest()
    }

}
