/*
 * Hosts the receipt-entry screen: onCreate sets the title and close button, and onStart attaches
 * an AddReceiptFragment to the content frame, passing along whatever extras launched the activity.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import com.solrivan.app.Fragments.AddReceiptFragment
import com.solrivan.app.R

class AddReceiptActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(R.string.pay_for_meal)
        setCloseBtnToHomeActivity()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so this tag lookup keeps a second
        // fragment from being stacked over the first.
        if (supportFragmentManager.findFragmentByTag(AddReceiptFragment::class.java.name) != null) return
        val addReceiptFragment = AddReceiptFragment()
        val bundle = intent.extras
        addReceiptFragment.arguments = bundle
        // Adds the fragment only when none is shown yet, carrying the
        // launching intent's extras as its arguments.
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, addReceiptFragment, AddReceiptFragment::class.java.name).commit()
    }
}
