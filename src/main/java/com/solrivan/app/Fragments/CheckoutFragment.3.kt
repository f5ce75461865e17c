package com.solrivan.app.Fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.CustomView.OrderInfoHeaderView
import com.solrivan.app.CustomView.UnderlinedTextView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.AccountDetails
import com.solrivan.app.Models.Balance
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.StorePaymentOptions
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.BillingAccountsResponse
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse
import com.solrivan.app.Utils.Network.Responses.GiftCardBalanceResponse
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * Checkout screen that routes middleware responses by action type to update the basket, coupons,
 * tips, cards and gift cards.
 */
class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener,
    GiftCardListAdapter.GcClickListener {

    /**
     * The discount of the currently applied coupon. It is 0.0 when no coupon is applied.
     */
    private var discount: Double = 0.0
    private var totalPrice: Double = 0.0
    private var gcAdapter: GiftCardListAdapter? = null
    private var billingOptions: List<BillingInfoResponse>? = null
    private var currentStoreItem: StoreItemResponse? = null
    private var masterMiddleware: MasterMiddleware? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                // Responses arrive after the network call returns. By then the fragment or its
                // activity may be gone, and the requireView() calls below would throw, so such
                // late responses are dropped.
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
                        if (userDetailsResponse != null) {
                            currentUser.firstName = userDetailsResponse.firstname
                            currentUser.lastName = userDetailsResponse.lastname
                            currentUser.email = userDetailsResponse.emailaddress
                        }
                    }
                    "getBasket" -> {
                        // userBasket must be assigned before the store-info request is sent,
                        // because the getSingleOloStoreInfo handler dereferences it with !!.
                        userBasket = gson.fromJson(response, Basket::class.java)
                        masterMiddleware!!.getData("getSingleOloStoreInfo", false)
                        initData()
                    }
                    "error" -> {
                        val errorResponse = gson.fromJson(response, ErrorResponse::class.java)
                        if (errorResponse != null) {
                            val errorMessage = errorResponse.message
                            AnalyticHelper.getInstance(context).logOrderFailError(errorMessage,tipPrice,subtotalPrice)
                            // The checks run in order and the first match wins, so a message
                            // matching several patterns marks only one field. Anything unmatched
                            // is shown as a global alert.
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
                            // This is checked separately from the message matching, so a rejected
                            // coupon is logged whichever field error or alert was shown.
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
                        // Payment options are replaced only when the response carries billing
                        // schemes. Otherwise the earlier options stay.
                        if (!(storePaymentOptions.billingschemes == null)) {
                            paymentOptions = storePaymentOptions
                            initPaymentOptions(storePaymentOptions.billingschemes!!)
                        }
                    }
                    "putTip" -> {
                        // The tip is stored first and the order is submitted only after the tip
                        // update succeeds, so submission always sees the tipped basket.
                        tipResponse = gson.fromJson(response, Basket::class.java)
                        orderSubmission()
                    }
                    "getSingleOloStoreInfo" -> {
                        currentStoreItem =
                            gson.fromJson(response, StoreItemResponse::class.java)
                        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).initData(userBasket!!, currentStoreItem)
                        requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).contentDescription = requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).findViewById<TextView>(R.id.order_info_address).contentDescription.toString() + " at " + requireView().findViewById<OrderInfoHeaderView>(R.id.checkout_order_info_header).findViewById<TextView>(R.id.order_info_time).text + " "
                        // A missing store response or a missing flag counts as no coupon support,
                        // and the coupon row is hidden.
                        val supportCoupons = currentStoreItem?.supportscoupons ?: false
                        if (supportCoupons) initCoupons()
                        requireView().findViewById<RelativeLayout>(R.id.add_coupon_layout).visibility =
                            if (supportCoupons) View.VISIBLE else View.GONE
                    }
                    "getUsersCards" -> {
                        billingOptions = gson.fromJson(response, BillingAccountsResponse::class.java).billingAccounts
                        initBilling(billingOptions!!)
                    }
                    "checkGiftCardBalance" -> {
                        val balance = gson.fromJson(response, GiftCardBalanceResponse::class.java).balance
                        val b = Balance(balance, "", true, 0.0)
                        val card = AccountDetails(gcAdapter!!.itemCount, -1, "", b, "", "", "", "", false, true, false).apply {
                            saveOnFile =  requireView().findViewById<AppCompatCheckBox>(R.id.gift_save_card_checkbox).isChecked
                            // Dashes are stripped so the card number is kept as digits only.
                            cardNumber =  requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).text.toString().replace("-", "")
                            cardPin =  requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_pin).text.toString()
                        }

                        gcAdapter!!.addItem(card)
                        onGiftCardClick(gcAdapter!!.itemCount - 1, card)
                        requireView().findViewById<TextInputEditText>(R.id.edttxt_gift_card_number).setText("")
                        animateAddGiftcard()
                    }
                }
            }

            // Failures are only logged, and no UI state is reset here.
            override fun onFailure(t: Throwable) {
                Log.d("ERROR", t.toString())
            }
        })
    }

    private fun showCouponDiscount(basket: Basket) {
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).visibility = View.VISIBLE
        discount = basket.couponDiscount
        // Two decimals with a leading minus, e.g. a discount of 3.5 shows as "-$3.50".
        requireView().findViewById<TextView>(R.id.basket_coupon).text = String.format("-$%.2f", discount)
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).contentDescription = "Your coupon amount is $discount"
        requireView().findViewById<EditText>(R.id.coupon_input).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.apply_coupon_btn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).visibility = View.GONE
        // The coupon input is hidden but keeps its text, so the typed code is preferred. The
        // basket's coupon code is used only when the field is blank.
        requireView().findViewById<TextView>(R.id.coupon_text_title).text =
            if ((requireView().findViewById<EditText>(R.id.coupon_input)).text
                    .isNotBlank()) requireView().findViewById<EditText>(R.id.coupon_input).text.toString()
                else basket.coupon!!.couponCode
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).visibility = View.VISIBLE
        // This subtracts the discount from the running total, and hideCouponDiscount adds the same
        // amount back. The stored discount must therefore stay equal to what was subtracted here.
        totalPrice -= discount
        updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
        // The total has just changed, so the gift card section is rebuilt against it.
        addGiftCardLayout()
    }

    private fun hideCouponDiscount() {
        requireView().findViewById<TextView>(R.id.coupon_text_title).text = getString(R.string.add_coupon_title)
        requireView().findViewById<RelativeLayout>(R.id.coupon_amount_layout).visibility = View.GONE
        requireView().findViewById<UnderlinedTextView>(R.id.remove_coupon_btn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).setImageDrawable(
            requireActivity().resources.getDrawable(R.drawable.plus_black)
        )
        requireView().findViewById<ImageView>(R.id.add_coupon_circle).visibility = View.VISIBLE
        // The stored discount is added back before it is zeroed, so the total returns to its
        // pre-coupon value. For example, 20.00 shown as 15.00 with a 5.00 coupon goes back to
        // 20.00. Swapping these two lines would leave the total reduced.
        totalPrice += discount
        discount = 0.0
        updatePrice(requireView().findViewById(R.id.basket_total), totalPrice)
        addGiftCardLayout()
    }

}
