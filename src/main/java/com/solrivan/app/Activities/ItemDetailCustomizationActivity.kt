package com.solrivan.app.Activities

import android.os.Bundle
import com.solrivan.app.Fragments.CustomizeProductFragment

/**
 * Customizes one menu item: CustomizeProductFragment with the intent's extras as its arguments.
 */
class ItemDetailCustomizationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)
        val fragment = CustomizeProductFragment()
        fragment.arguments = intent?.extras ?: Bundle()
        navigateToFragment(fragment, false)
    }
}
