/*
 * Shows the account screen by placing ViewAccountFragment, tagged with its class name, in the
 * content frame under the account_view title and a toolbar back button.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import com.solrivan.app.Fragments.ViewAccountFragment
import com.solrivan.app.R

class ViewAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)
        setScreenTitle(R.string.account_view)
        supportFragmentManager.beginTransaction().replace(
            R.id.content_frame,
            ViewAccountFragment(),
            ViewAccountFragment::class.java.name
        ).commit()
    }
}
