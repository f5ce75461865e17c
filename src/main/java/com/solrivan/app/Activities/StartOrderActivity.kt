/*
 * Starts the ordering flow by choosing its first fragment from the "nav_destination" extra:
 * "top_level_menu" opens the menu, "changeStore" opens the pickup-location picker with a
 * "changePickupTime" argument, and any other value or no extra opens the plain picker.
 */
package com.solrivan.app.Activities

import android.content.Intent
import android.os.Bundle
import com.solrivan.app.Fragments.SelectPickUpLocFragment
import com.solrivan.app.Fragments.TopLevelMenuFragment

class StartOrderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)

        val intent: Intent? = intent

        val navTo =
            if (intent?.extras?.get("nav_destination") != null) intent?.extras?.get(
                "nav_destination"
            ) as String else "Other"
        navToScreen(navTo)
    }

    private fun navigateToChangeStoreFlow() {
        val args = Bundle()
        args.putString("nav_destination", "changePickupTime")
        val selectPickUpLocFragment = SelectPickUpLocFragment()
        selectPickUpLocFragment.arguments = args
        navigateToFragment(selectPickUpLocFragment, false)
    }

    private fun navToScreen(screenToNav: String) {
        when (screenToNav) {
            "top_level_menu" -> {
                val intent: Intent? = intent
                // Only in the menu case does the "navBackToHome" flag change where the close
                // button leads.
                if (intent?.getBooleanExtra("navBackToHome", false) == true) {
                    setCloseBackBtnToHomeActivity()
                }
                navigateToFragment(TopLevelMenuFragment(), false)
            }
            "changeStore" -> {
                navigateToChangeStoreFlow()
            }
            else -> {
                navigateToFragment(SelectPickUpLocFragment(), false)
            }
        }
    }
}
