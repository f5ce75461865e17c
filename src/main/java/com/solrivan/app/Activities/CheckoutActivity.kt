/*
 * Opens the order confirmation screen, titled and with a back button, by placing a
 * CheckoutFragment in the content frame under its class-name tag.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import com.solrivan.app.Fragments.CheckoutFragment
import com.solrivan.app.R

class CheckoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(R.string.confirm_order)
        showToolbarBackBtn(true)
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, CheckoutFragment(), CheckoutFragment::class.java.name).commit()
    }
}
