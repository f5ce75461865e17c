/*
 * A pay-at-table screen where the user types a receipt number for the store passed in the
 * arguments. The input is capped at a length that depends on the store type, and the next button
 * is enabled only once the text reaches exactly that length. Tapping next sends the store client
 * key and the receipt code through MasterMiddleware. Its onDataLoaded callback then either shows
 * an error alert or opens PayAtTableCheckoutActivity with the parsed response and the store info.
 * Analytics events are logged when the prompt opens, when the help popup is used, and on each
 * error or success.
 */
package com.solrivan.app.Fragments

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.Models.payattable.OrderQueryResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class AddReceiptFragment : BaseFragment(), MasterMiddleware.MasterMiddlewareListener, View.OnClickListener {
    private var masterMiddleware: MasterMiddleware? = null
    private lateinit var brandifyStoreInfo: BrandifyStoreInfo;
    /**
     * Required receipt-code lengths: 8 characters for Micros stores and 5 for Max stores.
     */
    private val RECEIPT_NUMBER_LENGTH_FOR_MICROS_STORES = 8
    private val RECEIPT_NUMBER_LENGTH_FOR_MAX_STORES = 5
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_receipt_code, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        val extras = arguments
        requireView().findViewById<View>(R.id.next_btn).setOnClickListener(this)
        // The fragment requires this argument to be present. Without it the non-null cast throws
        // before the screen is set up.
        brandifyStoreInfo = extras?.getSerializable("brandify_store_info") as BrandifyStoreInfo
        // Must run after brandifyStoreInfo is assigned, because the allowed length is read from
        // it.
        editTextChangeListner()
        masterMiddleware = MasterMiddleware(context)
        // This fragment is registered as the callback, so query results arrive in onDataLoaded and
        // errors arrive in onFailure.
        masterMiddleware!!.setMasterMiddlewareListener(this)
        AnalyticHelper.getInstance(context).logPayAtTable("pay_at_table_receipt_prompt", brandifyStoreInfo.alternate_name, "CB - Pay At Table Receipt",
                SharedPref.getInstance(context).getCryptoString("authToken", ""), "", "");
        requireView().findViewById<TextView>(R.id.tv_find_num).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showFindReceiptNumPopup();
                AnalyticHelper.getInstance(context).logPayAtTable("where_to_find_number", brandifyStoreInfo.alternate_name, "CB - Pay At Table Receipt",
                SharedPref.getInstance(context).getCryptoString("authToken", ""), "", "");
            }

        })
    }

    // Max stores take precedence over Micros stores; unknown stores get 0
    private fun getRecieptNumberLength(): Int {
        var receiptnumberLength = 0;
        if(StoreInfoUtil.isMicrosStore(brandifyStoreInfo)) {
            receiptnumberLength = RECEIPT_NUMBER_LENGTH_FOR_MICROS_STORES
        }
        if(StoreInfoUtil.isMaxStore(brandifyStoreInfo)) {
            receiptnumberLength = RECEIPT_NUMBER_LENGTH_FOR_MAX_STORES
        }
        return receiptnumberLength
    }

    private fun editTextChangeListner() {
        val receiptNum = requireView().findViewById<EditText>(R.id.et_receipt_num)
        receiptNum?.addTextChangedListener(object : TextWatcher {
            // Computed once, when the watcher is created, from the store info as it is at that
            // moment.
            private val maxLength = getRecieptNumberLength()
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // For a Micros store (length 8), typing the eighth digit hides the keyboard,
                // clears focus and enables next. Deleting any digit disables next again.
                if (s.length == maxLength) {
                    hideKeyboard()
                    val et = requireView().findViewById<EditText>(R.id.et_receipt_num)
                    et?.clearFocus()
                    val nextBtn = requireView().findViewById<Button>(R.id.next_btn)
                    nextBtn?.isEnabled = true
                } else {
                    val nextBtn = requireView().findViewById<Button>(R.id.next_btn)
                    nextBtn?.isEnabled = false
                }
            }
        })
        val et = requireView().findViewById<EditText>(R.id.et_receipt_num)
        val FilterArray = arrayOfNulls<InputFilter>(1)
        // The length filter blocks typing past the limit, so the text can never be longer than
        // maxLength. Reaching the cap is therefore the only way to enable next.
        FilterArray[0] = InputFilter.LengthFilter(getRecieptNumberLength())
        et.filters = FilterArray
    }

    override fun onDataLoaded(response: String?, actionType: String?) {
        // Only the "query_order" result is handled. Any other action type is ignored.
        when (actionType) {
            "query_order" -> {
                val responseData = Gson().fromJson(response, OrderQueryResponse::class.java)
                // A non-empty errorMessage counts as a failed lookup, even though a response came
                // back. The user sees the generic error, and the server message goes only to
                // analytics.
                if (!responseData.errorMessage.isNullOrEmpty()) {
                    showGlobalAlert(getString(R.string.default_error_msg), null)
                    AnalyticHelper.getInstance(context).logPayAtTable("receipt_number_error", brandifyStoreInfo.alternate_name,
                            "CB - Pay At Table Receipt", SharedPref.getInstance(context).getCryptoString("authToken", ""), "",
                            responseData.errorMessage)
                } else {
                    val checkoutPageIntent = Intent(context, PayAtTableCheckoutActivity::class.java)
                    checkoutPageIntent.putExtra("data", responseData)
                    checkoutPageIntent.putExtra("brandify_store_info", brandifyStoreInfo)
                    startActivity(checkoutPageIntent)

                    // Reads the receipt code from the field after the checkout activity is
                    // started, so that it can be included in the success event.
                    var et = requireView().findViewById<EditText>(R.id.et_receipt_num)
                    AnalyticHelper.getInstance(context).logPayAtTable("valid_receipt_number", brandifyStoreInfo.alternate_name,
                            "CB - Pay At Table Receipt", SharedPref.getInstance(context).getCryptoString("authToken", ""),
                            et.text.toString(), "")
                }
            }
        }

    }

    override fun onFailure(t: Throwable) {
        showGlobalAlert(getString(R.string.default_error_msg), null)
    }
    override fun onClick(v: View) {
        // Sends a new query on every tap. The button stays disabled until the code has the full
        // length.
        masterMiddleware!!.setOrderQuery(jsonObject)
    }

    /**
     * Built fresh on each read from the current field text, for example {"Store": <client key>,
     * "OrderCode": "12345"}.
     */
    private val jsonObject: JsonObject
        get() {
            val jsonObject = JsonObject()
            jsonObject.add("Store", JsonPrimitive(brandifyStoreInfo.clientkey))
            val et = requireView().findViewById<EditText>(R.id.et_receipt_num)
            val str_receipt_num = et.text.toString()
            jsonObject.add("OrderCode", JsonPrimitive(str_receipt_num))
            return jsonObject
        }

    private fun showFindReceiptNumPopup() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The help dialog closes on a tap outside it or on the receipt image.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(R.layout.receipt_number)
        val cancel = dialog.findViewById<ImageView>(R.id.iv_receipt)
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
