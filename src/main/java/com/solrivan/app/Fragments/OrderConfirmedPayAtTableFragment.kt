/*
 * Shows the confirmation screen after a pay-at-table payment and logs an analytics event for it.
 * onActivityCreated sets up the host activity's title, cart icon and close button, then calls
 * getArgs. getArgs reads the paid order, store info, payment types and gift card discount from the
 * fragment arguments into fields, then calls populateData. populateData fills the amount, receipt,
 * time and store views from those fields, so it must run after the layout from onCreateView
 * exists.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Models.PayOrderResponse
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.R
import com.solrivan.app.Utils.DateReformatter
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.analytics.AnalyticHelper

class OrderConfirmedPayAtTableFragment : BaseFragment() {
    /**
     * These four fields are assigned only in getArgs, and populateData reads them; the two strings
     * stay "" when their argument key is missing.
     */
    private var payOrderResponse: PayOrderResponse? = null
    private var brandifyStoreInfo: BrandifyStoreInfo? = null
    private var allSelectedPaymentTypes = ""
    private var giftcardDiscount = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_confirmed_pay_at_table, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Host setup is skipped when the fragment is not attached; the cast assumes the host is a
        // BaseActivity.
        if (activity != null) {
            val baseActivity = activity as BaseActivity
            baseActivity.setScreenTitle(R.string.order_confirmation)
            baseActivity.setScreenAccessibility("Order Confirmation")
            baseActivity.showCartIcon(false)
            baseActivity.setCloseBtnToHomeActivity()
        }
        // This runs after onCreateView, so requireView in populateData finds the inflated layout.
        getArgs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateData() {
        if (payOrderResponse != null) {
            // Amounts are shown with a dollar sign and two decimals, for example 12.5 becomes
            // "$12.50".
            requireView().findViewById<TextView>(R.id.subtotal).text =
                String.format("$%.2f", payOrderResponse!!.NetAmountWithNoTax)
            requireView().findViewById<TextView>(R.id.tax).text =
                String.format("$%.2f", payOrderResponse!!.Tax)
            requireView().findViewById<TextView>(R.id.tip).text =
                String.format("$%.2f", payOrderResponse!!.Gratuity)
            requireView().findViewById<TextView>(R.id.total).text =
                String.format("$%.2f", payOrderResponse!!.GrossAmount)
            // The receipt number gets a leading "#", so 1042 is shown as "#1042".
            requireView().findViewById<TextView>(R.id.tv_reciept_num).text =
                "#" + payOrderResponse!!.ReceiptNumber
            requireView().findViewById<TextView>(R.id.pickup_time).text =
                DateReformatter.getFormattedDateString(payOrderResponse!!.TransactionDateLocal)
        }
        // Micros stores hide the subtotal and tax breakdown
        if (StoreInfoUtil.isMicrosStore(brandifyStoreInfo!!)) {
            requireView().findViewById<TextView>(R.id.tax_layout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.subtotal_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tax).visibility = View.GONE
        }
        // The store label joins name and state with a comma, as "name, state".
        requireView()
            .findViewById<TextView>(R.id.tv_store_name).text =
            brandifyStoreInfo!!.name.toString() + ", " + brandifyStoreInfo!!.state
        // The event reports tip, subtotal and tax in the same "$x.xx" form as the screen, plus the
        // stored auth token, which is "" if none is saved.
        AnalyticHelper.getInstance(context)
            .logPayAtTableConfirmation("pay_at_table_confirm",
                brandifyStoreInfo!!.alternate_name,
                SharedPref.getInstance(context).getCryptoString("authToken", ""),
                String.format("$%.2f", payOrderResponse!!.Gratuity),
                String.format("$%.2f", payOrderResponse!!.NetAmountWithNoTax),
                allSelectedPaymentTypes,
                String.format("$%.2f", payOrderResponse!!.Tax),
                giftcardDiscount,
                payOrderResponse!!.OrderCode)
    }

    private fun getArgs() {
        // These keys must match the ones the opening screen puts into the arguments bundle.
        payOrderResponse = arguments?.getSerializable("orderBasket") as PayOrderResponse
        brandifyStoreInfo =
            arguments?.getSerializable("brandify_store_info") as BrandifyStoreInfo
        // A missing key gives the "" default rather than null.
        allSelectedPaymentTypes = arguments?.getString("selectedPaymentTypes", "") as String
        giftcardDiscount = arguments?.getString("giftcardDiscount", "") as String
        // populateData is called only after all four fields are assigned, because it reads every
        // one of them.
        populateData()
    }
}
