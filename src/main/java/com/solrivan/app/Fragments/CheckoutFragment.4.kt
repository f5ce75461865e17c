package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.StorePaymentOption
import com.solrivan.app.R
import com.solrivan.app.Utils.EmojiInputFilter
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Checkout screen. It serves as both the card-list and gift-card-list click listener for its
 * adapters.
 */
class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener, GiftCardListAdapter.GcClickListener {
    private var addCard: View.OnClickListener? = null
    private var addGiftCard: View.OnClickListener? = null
    private var applyGiftCard: View.OnClickListener? = null
    private var cardListener: View.OnClickListener? = null
    private var chooseSavedCard: View.OnClickListener? = null
    private var clickedDiffCard: CCAdapter.CCClickListener? = null
    internal var customTipAmoutTextView: TextView? = null
    lateinit var customTipPrompt: PopupWindow
    private var cvvHelper: View.OnClickListener? = null
    private var dismissCustomTipPrompt: View.OnClickListener? = null
    private var finalTotal: Double = 0.0
    private var gcAdapter: GiftCardListAdapter? = null
    lateinit var growAddCard: ObjectAnimator
    lateinit var growAddGiftCard: ObjectAnimator
    lateinit var growPayInStore: ObjectAnimator
    lateinit var inflater: LayoutInflater
    private var masterMiddleware: MasterMiddleware? = null
    lateinit var shrinkAddCard: ObjectAnimator
    lateinit var shrinkAddGiftCard: ObjectAnimator
    lateinit var shrinkPayInStore: ObjectAnimator
    private var tipOnClick: View.OnClickListener? = null

    private var totalPrice: Double = 0.0
    private val TIP_PROMPT_WIDTH: Int
    private val TIP_PROMPT_HEIGHT: Int
    private val growAmt: Int
    private var savedGiftCardBillingSchemeId: String? = null
    private var customTipDismissed: PopupWindow.OnDismissListener? = null
    private var navToSignIn: View.OnClickListener? = null

    private var submitOrder: View.OnClickListener? = null
    private var GCHelper: View.OnClickListener? = null

    /**
     * Shows one payment section for each option the store returns. Sections for options not listed
     * keep their layout visibility.
     */
    private fun initPaymentOptions(paymentOptions: Array<StorePaymentOption>) {
        var hasCreditCard = false
        // Reset on every call, so finalTotal always starts equal to totalPrice before any payment
        // is applied.
        finalTotal = totalPrice
        for (payment in paymentOptions) {
            // The type must be non-null and exactly match an enum constant name, case included.
            // Otherwise valueOf throws and the remaining options are never shown.
            when (StorePaymentOption.PaymentType.valueOf(payment.type!!)) {
                StorePaymentOption.PaymentType.creditcard ->  {
                    hasCreditCard = true
                    showCreditCardPayment()
                }
                StorePaymentOption.PaymentType.giftcard ->  {
                    // If several gift-card options arrive, the last one's id is kept and each one
                    // rebuilds the adapter.
                    savedGiftCardBillingSchemeId = payment.id!!
                    showGiftCardPayment(payment.accounts)
                }
                StorePaymentOption.PaymentType.payinstore ->  {
                    showPayInStorePayment()
                }
            }
        }
        val eventString: String = if (hasCreditCard) {
            "in store payment enabled"
        } else {
            "in store payment disabled"
        }
        AnalyticHelper.getInstance(context).logGenericEvent(eventString)
    }

    private fun showCreditCardPayment() {
        val addCard = requireView().findViewById<LinearLayout>(R.id.add_card_btn)
        addCard.visibility = View.VISIBLE
        val addCardRel = requireView().findViewById<RelativeLayout>(R.id.add_card_btn_background)
        addCardRel.visibility = View.VISIBLE
        val authToken = SharedPref.getInstance(context).getCryptoString("authToken", null)
        // Saved cards are requested only when a stored authToken exists. Without one, only the
        // add-card button shows.
        if (authToken != null) masterMiddleware!!.getData("getUsersCards", true)
    }

    private fun showGiftCardPayment(accounts: ArrayList<AccountDetails>?) {
        val addGiftCardRel = requireView().findViewById<RelativeLayout>(R.id.rel_add_gift_card)
        addGiftCardRel.visibility = View.VISIBLE
        // A null accounts list still gets an empty adapter, so the list always has an adapter once
        // this runs.
        gcAdapter = if(accounts != null)
            GiftCardListAdapter(accounts, this)
        else
            GiftCardListAdapter(ArrayList(), this)
        val giftCardRV = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.giftcard_rv)
        giftCardRV.adapter = gcAdapter
    }

    private fun showPayInStorePayment() {
        val payInStoreLay = requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout)
        payInStoreLay.visibility = View.GONE
        val payInStoreRel = requireView().findViewById<RelativeLayout>(R.id.in_store_check_background)
        payInStoreRel.visibility = View.GONE
    }

    fun initViews(view: View) {
        (activity as BaseActivity).showCartIcon(false)
        clickedDiffCard = this
        // setOnClickListener takes the field's current value. Any listener field still null here
        // leaves that view with no click handler, even if the field is set later.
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

        // The watchers are added before the filters are replaced. Only the phone field keeps its
        // default filters.
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_fName_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_lName_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).addTextChangedListener(checkWatcher)
        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_email_text).filters = arrayOf<InputFilter>(EmojiInputFilter())

        requireView().findViewById<TextInputEditText>(R.id.guest_checkout_phone_text).addTextChangedListener(phoneWatcher)
        // The grow animators slide each button to growAmt dp, converted to pixels, on x; shrink
        // returns it to x = 0. They are bound to the views found now and must exist before any
        // animation runs.
        growAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.add_card_btn), "x", 0f)
        growAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", dpiToPixels(growAmt))
        shrinkAddGiftCard = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.gift_add_card_btn), "x", 0f)
        growPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", dpiToPixels(growAmt))
        shrinkPayInStore = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.pay_in_store_layout), "x", 0f)

        // The Done key runs the same path as tapping apply. Other actions return false, so the
        // default handling still happens.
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

    fun initCoupons() {
        val couponAdd = requireView().findViewById<RelativeLayout>(R.id.add_coupon_layout)
        couponAdd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val couponInput = requireView().findViewById<EditText>(R.id.coupon_input)
                val couponBtn = requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn)

                // Opens the input only when neither the input nor the remove button is showing.
                // Any other state collapses it, and the remove button's visibility is left as it
                // was.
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
                // Apply is enabled only while the field has at least one character.
                requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).isEnabled =
                        s.length > 0
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val couponTxt = requireView().findViewById<EditText>(R.id.coupon_input).text.toString()

                // callOnClick from the Done key ignores isEnabled, so the empty check is repeated
                // here.
                if (couponTxt.isNotEmpty()) {
                    val applyCoupon = JsonObject()
                    applyCoupon.add("couponcode", JsonPrimitive(couponTxt))
                    // Safe calls mean nothing is posted when masterMiddleware is null. A null
                    // basket passes a null id through.
                    masterMiddleware?.postBasketData("applyCoupon", applyCoupon, userBasket?.id, true)
                    AnalyticHelper.getInstance(context).logGenericEvent("coupon code submit")
                }
            }
        })
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                 masterMiddleware?.postBasketData("removeCoupon", null, userBasket?.id, true)
            }
        })
    }

    private fun initTipPopup() {
        // Inflated with no parent, so the root's layout params are dropped and the popup's size
        // comes from the PopupWindow constructor.
        val popup = inflater.inflate(R.layout.custom_tip_prompt, null)
        customTipAmoutTextView = popup.findViewById(R.id.custom_tip_amount)
        val totalPreview = popup.findViewById<TextView>(R.id.total_preview)
        // "$%" is literal text in Kotlin because $ is not followed by an identifier. For example,
        // 12.5 formats as "Total: $12.50".
        totalPreview.text = String.format("Total: $%.2f", totalPrice)
        totalPreview.contentDescription = "Order Total is ${String.format("Total: $%.2f", totalPrice)}"
        popup.findViewById<ImageView>(R.id.close_tip_prompt).setOnClickListener(dismissCustomTipPrompt)
        val addTipBtn = popup.findViewById<Button>(R.id.add_custom_tip)
        addTipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The "0" fallback applies only when the view or its text is null. An empty field
                // passes an empty string.
                val customTipAmount = customTipAmoutTextView?.text?.toString() ?: "0"
                dismissTipPrompt(true, customTipAmount)
            }
        })

        // Width and height are in dp, converted to pixels. Passing true makes the popup focusable,
        // so it can take keyboard input for the amount.
        customTipPrompt = PopupWindow(popup, dpiToIntPixels(TIP_PROMPT_WIDTH), dpiToIntPixels(TIP_PROMPT_HEIGHT), true)
        // customTipDismissed is read now, so it must be assigned before this call to have any
        // effect.
        customTipPrompt.setOnDismissListener(customTipDismissed)
    }

}
