/*
 * Hosts PayAtTableCheckoutFragment and passes Google Pay results on to it. The launching intent's
 * extras become the fragment's arguments. The fragment is tagged with its class name so that
 * googlePaySuccess can find it again, including after the activity is recreated. onActivityResult
 * sends an OK result that carries payment data to the fragment, and sends RESULT_ERROR to a global
 * alert.
 */
package com.solrivan.app.Activities

import android.content.Intent
import android.os.Bundle

import com.solrivan.app.Fragments.PayAtTableCheckoutFragment
import com.solrivan.app.R
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData

class PayAtTableCheckoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(R.string.pay_for_your_meal)
        showToolbarBackBtn(true)
        val fragment = PayAtTableCheckoutFragment()
        fragment.arguments = intent.extras
        // On recreation the system restores the tagged fragment with its own arguments, so the new
        // instance built above is not added.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment, PayAtTableCheckoutFragment::class.java.name)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result without payment data in its Intent is passed over.
        super.onActivityResult(requestCode, resultCode, data)
        run {
            val paymentData = data?.let { PaymentData.getFromIntent(it) }
            // Other result codes, such as a cancel, show nothing.
            when (resultCode) {
                RESULT_OK -> {
                    paymentData?.let { googlePaySuccess(it) }
                }

                AutoResolveHelper.RESULT_ERROR -> {
                    googlePayError()
                }
            }
        }
    }

    fun googlePaySuccess(data: PaymentData) {
        // If no fragment with this tag is attached, the success result is dropped.
        val fragment =
            supportFragmentManager.findFragmentByTag(PayAtTableCheckoutFragment::class.java.name) as PayAtTableCheckoutFragment?
        fragment?.handleGooglePaySuccess(data)
    }

    fun googlePayError() {
        showGlobalAlert("Google pay failed, Please try again or use another payment type", null)
    }

}
