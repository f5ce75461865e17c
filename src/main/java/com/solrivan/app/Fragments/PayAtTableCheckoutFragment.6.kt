package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Adapters.PayAtTableReviewBasketItemAdapter
import com.solrivan.app.Adapters.StoredCCAdapter
import com.solrivan.app.Adapters.WorldPayGCAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.CreditCard
import com.solrivan.app.Models.PayOrderResponse
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderLines
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.CreditCardTextWatcher
import com.solrivan.app.Utils.StoreInfoUtil
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import java.text.ParseException
import java.util.ArrayList

class PayAtTableCheckoutFragment : CheckoutBaseFragment(), StoredCCAdapter.CreditCardClickListener, WorldPayGCAdapter.WorldPayGcClickListener {

    private var taxPrice = 0.0
    private var handOffCharge = 0.0
    private var tipPrice = 0.0
    private var discountPrice = 0.0
    private var subtotalPrice = 0.0
    private var totalPrice = 0.0

    private var orderQueryResponse:OrderQueryResponse? = null
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo
    private var selectedTipAmount: TextView? = null
    private var allSelectedPaymentTypes: StringBuilder = StringBuilder()
    private var giftcardDiscount: String? = null

    lateinit var inflater: LayoutInflater
    lateinit var customTipPrompt: PopupWindow
    private var customTipAmoutTextView: TextView? = null

    private var masterMiddleware:MasterMiddleware? = null

    private lateinit var selectedSavedCard: CreditCard


    private fun initTipPopup() {
        var customTipPromptLayout = inflater.inflate(R.layout.custom_tip_prompt, null)

        customTipAmoutTextView = customTipPromptLayout.findViewById(R.id.custom_tip_amount)
        var totalPreviewTextView = customTipPromptLayout.findViewById<TextView>(R.id.total_preview)
        totalPreviewTextView.text = "Total: $${"%.2f".format(totalPrice)}"


        customTipPromptLayout.findViewById<ImageView>(R.id.close_tip_prompt).setOnClickListener(dismissCustomTipPrompt)
        customTipPromptLayout.findViewById<Button>(R.id.add_custom_tip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the text view is missing, "0" is sent; an empty field is sent as an empty
                // string.
                dismissTipPrompt(true,getCustomTipAmoutTextView()?.text?.toString()?:"0")
            }
        })

        // The popup is focusable so the custom tip field can take keyboard input. Its size is
        // converted from dp to pixels.
        customTipPrompt = PopupWindow(customTipPromptLayout,dpiToIntPixels(TIP_PROMPT_WIDTH), dpiToIntPixels(TIP_PROMPT_HEIGHT), true)
        customTipPrompt.setOnDismissListener(customTipDismissed)

    }

    fun initData() {
        try {
            // Nothing in this block runs when orderQueryResponse is null. The input listeners
            // below are still attached.
            orderQueryResponse?.let {
                subtotalPrice = orderQueryResponse!!.netAmountWithNoTax
                taxPrice = orderQueryResponse!!.tax
                discountPrice = 0.0
                handOffCharge = 0.0
                // With no hand-off charge or discount this reduces to subtotal plus tax, so 20.00
                // + 1.50 gives 21.50.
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

                // This throws ClassCastException if orderLines is not an ArrayList.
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

        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input), 200))
        requireView().findViewById<TextInputEditText>(R.id.cc_expiration_input).onFocusChangeListener = ccFocusListener

        requireView().findViewById<TextInputEditText>(R.id.cvv_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.cvv_input), 300))
        requireView().findViewById<TextInputEditText>(R.id.cvv_input).onFocusChangeListener = ccFocusListener


        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input), 300))
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).onFocusChangeListener = savedCcCvvFocusListener

        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).onFocusChangeListener = gcFocusListener

        requireView().findViewById<TextInputEditText>(R.id.zip_input).addTextChangedListener(CreditCardTextWatcher(requireView().findViewById<TextInputEditText>(R.id.zip_input), 400))
        requireView().findViewById<TextInputEditText>(R.id.zip_input).onFocusChangeListener = ccFocusListener

        requireView().findViewById<RecyclerView>(R.id.giftcard_rv).layoutManager = LinearLayoutManager(context)

        // saved_cc_cvv_input already has a CreditCardTextWatcher, so both watchers fire on each
        // change.
        requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This passes hasFocus as false, so every keystroke runs the length check below.
                // The error therefore shows while a partial CVV is being typed.
                validateCVV(requireView().findViewById<TextInputEditText>(R.id.saved_cc_cvv_input),false)
            }

        })
    }


    fun validateCVV(v: View, hasFocus: Boolean) {
        var v = v as EditText
        val input: String = v.text.toString()
        val length = input.length
        // Cards whose type starts with "AM" take a 4-digit CVV and all others take 3.
        // selectedSavedCard must be set before this runs, and its type must be non-null, or this
        // line throws.
        var cvvMaximumLength = when(selectedSavedCard.type!!.toUpperCase().startsWith("AM")){
            true->4

            else -> 3
        }
        when (v.id) {
            // On focus the field is capped at the allowed length. Otherwise an empty field or an
            // exact-length CVV clears the error, and any other length shows it.
            R.id.saved_cc_cvv_input -> if (hasFocus) {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).editText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(cvvMaximumLength))
            } else if (length == 0 || length == cvvMaximumLength) {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).isErrorEnabled = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.saved_cc_cvv).error = "Invalid CVV"
            }
        }

        // The place-order button is re-evaluated after every CVV check.
        requireView().findViewById<Button>(R.id.place_order_btn).isEnabled = validatePaymentAndInfo()
    }


    fun updatePrice(textView: TextView?, price: Double) {
        if (textView != null)
            // A null view is ignored. Prices show two decimals, so 21.5 becomes "$21.50".
            textView.text = "$%.2f".format(price)
    }

    private fun orderSubmission() {
        var requestJsonObject = getPayOrderJsonObject()
        // This throws if masterMiddleware was never set.
        masterMiddleware!!.setPayOrder(requestJsonObject)
    }

    private fun afterSubmitOrder(orderResponse:PayOrderResponse) {

        val bundle = Bundle()
        bundle.putSerializable("orderBasket",orderResponse as Serializable)
        bundle.putSerializable("brandify_store_info", brandifyStoreInfo as Serializable)

        if(allSelectedPaymentTypes.length > 0) {
            // This drops the final character of the joined payment types. It is skipped when
            // empty, since setLength(-1) would throw.
            allSelectedPaymentTypes.setLength(allSelectedPaymentTypes.length - 1);
        }

        bundle.putString("selectedPaymentTypes", "$allSelectedPaymentTypes")
        bundle.putString("giftcardDiscount", giftcardDiscount);

        // The transaction only runs while the activity is alive and this fragment is attached with
        // its state unsaved. Otherwise the confirmation screen is silently not shown.
        if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing() && !isDetached() && !isRemoving() && !isStateSaved() && fragmentManager != null) {
            // The top back-stack entry is popped before the confirmation replaces the content
            // frame.
            fragmentManager!!.popBackStack()

            val confirmedFragment = OrderConfirmedPayAtTableFragment()
            confirmedFragment.setArguments(bundle)
            fragmentManager!!.beginTransaction().replace(R.id.content_frame, confirmedFragment as Fragment, OrderConfirmedPayAtTableFragment::class.java.name).commitAllowingStateLoss()
        }
    }

    private fun makeTipSelection(tipView: TextView?) {
        // The previous selection loses its highlight whichever branch follows.
        if (selectedTipAmount != null) {
            selectedTipAmount!!.background = resources.getDrawable(R.drawable.unselected)
            selectedTipAmount!!.setTextColor(resources.getColor(R.color.cb_light_blue))
        }
        // Picking a different tip only moves the highlight here, and tipPrice is left unchanged.
        // Tapping the already selected tip cancels it.
        if (selectedTipAmount !== tipView) {
            tipView!!.background = resources.getDrawable(R.drawable.blue_background)
            tipView.setTextColor(resources.getColor(R.color.cb_white))
            selectedTipAmount = tipView
        } else { //Cancel tip === make 0
            // The tip is subtracted before tipPrice is zeroed; reversing these two steps would
            // leave the old tip in the total. For example, a total of 23.50 with a 2.00 tip drops
            // back to 21.50.
            totalPrice -= tipPrice
            updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
            tipPrice = 0.0
            updatePrice(requireView().findViewById(R.id.basket_tip), tipPrice)
            selectedTipAmount = null
        }
    }

    private fun showTipWindowPrompt() {
        // The popup is rebuilt on every show, so its preview reflects the current totalPrice.
        initTipPopup()
        (activity as PayAtTableCheckoutActivity).togglePopupBackground(true)
        customTipPrompt.showAtLocation(requireView().findViewById<ScrollView>(R.id.main_checkout_screen), Gravity.CENTER, 0, 0)

    }



}
