package com.solrivan.app.Fragments

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrivan.app.Activities.CheckoutActivity
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.Adapters.ReviewBasketItemAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.StorePaymentOption
import com.solrivan.app.Models.StorePaymentOptions
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.CreditCardTextWatcher
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.analytics.AnalyticHelper
import kotlinx.android.synthetic.main.fragment_checkout.*
import java.io.Serializable
import java.text.ParseException

class CheckoutFragment : CheckoutBaseFragment(), GiftCardListAdapter.GcClickListener, CCAdapter.CCClickListener {

    private var masterMiddleware: MasterMiddleware? = null

    private val creditCardNumberWatcher = CreditCardNumberWatcher()

    private var selectedTipAmount: TextView? = null

    private var userBasket: Basket? = null
    lateinit var customTipPrompt: PopupWindow

    private var subtotalPrice: Double = 0.0
    private var taxPrice: Double = 0.0
    private var tipPrice: Double = 0.0
    private var totalPrice: Double = 0.0
    private var discountPrice: Double = 0.0
    private var handOffCharge: Double = 0.0

    private var isSavedCard: Boolean = false
    private var addingACard: Boolean = false
    lateinit var paymentOptions: StorePaymentOptions
    private var currentStoreItem: StoreItemResponse? = null
    private var appliedGiftCards: ArrayList<AccountDetails>? = arrayListOf<AccountDetails>()

    private var payInStoreTapped: View.OnClickListener? = null

    private var currentUser: User? = null

    fun initData() {
        try {
            userBasket?.let { basket ->

                subtotalPrice = basket.subTotal
                taxPrice = basket.salesTax
                tipPrice = basket.tip
                totalPrice = basket.total
                discountPrice = basket.couponDiscount
                handOffCharge = basket.customerHandoffCharge

                updatePrice(basket_subtotal, subtotalPrice)
                updatePrice(basket_tax, taxPrice)
                updatePrice(basket_tip, tipPrice)
                updatePrice(basket_total, totalPrice)

                // These descriptions are read by screen readers in place of the bare price text.
                subtotal_layout.contentDescription = "Your Sub Total is  " + String.format("$%.2f", subtotalPrice)
                tax_layout.contentDescription = "Your Tax is " + String.format("$%.2f", taxPrice)
                tip_value_layout.contentDescription = "Your Tip is " + String.format("$%.2f", tipPrice)
                total_layout.contentDescription = "Your Order Total is " + String.format("$%.2f", totalPrice)

                // The discount row is only shown when a coupon changes the price.
                if (discountPrice != 0.0)
                    showCouponDiscount(basket)
                // The delivery fee row is shown only for "dispatch" mode, compared ignoring case.
                if (basket.deliveryMode.equals("dispatch", true)) {
                    delivery_fee_layout?.visibility = View.VISIBLE
                    updatePrice(delivery_fee, handOffCharge)
                    delivery_fee_layout.contentDescription = "Your Delivery fee is " + String.format("$%.2f", handOffCharge)
                } else {
                    delivery_fee_layout?.visibility = View.GONE
                }


                val orderItemArray = ArrayList(basket.products.asList())
                basket_items_rv.layoutManager = LinearLayoutManager(context)
                basket_items_rv.adapter = ReviewBasketItemAdapter(orderItemArray, this)

                // Paying in store is disabled for orders above $300
                if (basket.total > 300.0) {
                    // Both values dim the option to about a quarter of full opacity (64 of 255 for
                    // the image). Clearing the listener makes taps do nothing.
                    pay_in_store_text.alpha = 0.25f
                    pay_in_store_icon.imageAlpha = 64
                    pay_in_store_layout.setOnClickListener(null)
                    pay_in_store_disclaimer.visibility = View.VISIBLE
                } else {
                    pay_in_store_icon.imageAlpha = 255
                    pay_in_store_text.alpha = 1f
                    // Restores the tap handler cleared when the total exceeds 300.
                    pay_in_store_layout.setOnClickListener(payInStoreTapped)
                    pay_in_store_disclaimer.visibility = View.GONE
                }
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        cc_number_input.addTextChangedListener(creditCardNumberWatcher)
        edttxt_gift_card_number.addTextChangedListener(getGiftCardNumberWatcher())
        cc_number_input.onFocusChangeListener = getCcFocusListener()
        edttxt_gift_card_number.onFocusChangeListener = getGcFocusListener()
        cc_expiration_input.addTextChangedListener(CreditCardTextWatcher(cc_expiration_input, 200))
        cc_expiration_input.onFocusChangeListener = getCcFocusListener()
        cvv_input.addTextChangedListener(CreditCardTextWatcher(cvv_input, 300))
        cvv_input.onFocusChangeListener = getCcFocusListener()
        edttxt_gift_card_pin.onFocusChangeListener = getGcFocusListener()
        zip_input.addTextChangedListener(CreditCardTextWatcher(zip_input, 400))
        zip_input.onFocusChangeListener = getCcFocusListener()
        giftcard_rv.layoutManager = LinearLayoutManager(context)

    }

    fun updatePrice(price_view: TextView?, price_value: Double) {
        // Only the coupon row is prefixed with a minus, so 5.0 shows as "-$5.00". A null view gets
        // no text.
        val formattedPrice = if (price_view != null && price_view.id == basket_coupon.id) {
            String.format("-$%.2f", price_value)
        } else {
            String.format("$%.2f", price_value)
        }
        price_view?.text = formattedPrice
    }

    private fun orderSubmission() {

        // userBasket must be non-null before an order is submitted.
        AnalyticHelper.getInstance(context).logPlaceOrderEvent(userBasket!!)

        if (checkIsMultiplePaymentMode()) {
            val request = multiplePaymentModeRequest()
            // The first argument names the request to send, so it must match the payment mode
            // chosen above.
            masterMiddleware!!.postBasketData("postOrderMultiplePaymentsSubmission", request, userBasket!!.id, false)
        } else {
            val request = setupSubmissionRequest()
            masterMiddleware!!.postBasketData("postOrderSubmission", request, userBasket!!.id, false)
        }
    }

    //Returns true if more than one payment mode is selected; several gift cards count as two
    private fun checkIsMultiplePaymentMode(): Boolean {
        // A saved card plus one gift card gives 2 and routes to the multiple-payments request. Two
        // or more gift cards alone also give 2. A single card or a single gift card gives 1 and
        // uses the plain request.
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

        // Returns the first gift card scheme found; any later ones are ignored.
        for (option in paymentOptions.billingschemes!!) {
            if (option.type == StorePaymentOption.PaymentType.giftcard.type)
                return option.id
        }
        return "0"
    }


    private fun afterSubmitOrder(submitBasketResponse: SubmitBasketResponse) {
        AnalyticHelper.getInstance(context).logPurchaseEvent(submitBasketResponse)
        val bundle = Bundle()
        bundle.putSerializable("orderBasket", submitBasketResponse as Serializable)
        // currentStoreItem must already be set when an order submission completes.
        bundle.putSerializable("orderInstructions", currentStoreItem!!.labels as Serializable?)

        if (isGuest()) {
            bundle.putSerializable("guestUser", currentUser as Serializable?)
        }

        if (this.activity != null) {
            // The transaction is only committed while the activity is alive and this fragment is
            // still attached with no saved state.
            if (!this.activity!!.isDestroyed && !this.activity!!.isFinishing &&
                !isDetached && !isRemoving && !isStateSaved &&
                fragmentManager != null
            ) {
                // Pops the checkout entry first so back navigation from the confirmation does not
                // return to checkout.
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

    private fun makeTipSelection(tipView: TextView?) {
        //Make the selection colors for the previous selected amount back.
        if (selectedTipAmount != null) {
            // Restores the previous tip view's look before the new one is highlighted, so only one
            // tip view appears selected.
            selectedTipAmount?.background = resources.getDrawable(R.drawable.unselected)
            selectedTipAmount?.setTextColor(resources.getColor(R.color.cb_light_blue))
        }

        if (selectedTipAmount != tipView) {
            // tipView must be non-null here unless it equals the current selection. A null tip
            // with no selection falls to the clearing branch.
            tipView!!.background = resources.getDrawable(R.drawable.blue_background)
            tipView.setTextColor(resources.getColor(R.color.cb_white))

            selectedTipAmount = tipView
        } else {

            // Tapping the already selected tip clears it. The tip is taken out of the total before
            // tipPrice is zeroed, so a total of 25.00 with a 3.00 tip shows 22.00.
            totalPrice -= tipPrice
            updatePrice(basket_total, totalPrice)
            tipPrice = 0.0
            updatePrice(basket_tip, tipPrice)

            selectedTipAmount = null
        }
    }

    private fun showTipWindowPrompt() {
        // The popup is built first because customTipPrompt is lateinit and showing it
        // uninitialised throws. The host activity must be a CheckoutActivity.
        initTipPopup()
        (activity as CheckoutActivity).togglePopupBackground(true)
        customTipPrompt.showAtLocation(main_checkout_screen, Gravity.CENTER, 0, 0)
    }

}
