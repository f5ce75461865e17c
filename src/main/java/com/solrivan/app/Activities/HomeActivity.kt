/*
 * Hosts the home screen: each start logs a screen view and adds HomeFragment to the content frame
 * if it is not there yet, and each store result from the location base class is passed to that
 * fragment.
 */
package com.solrivan.app.Activities

import com.solrivan.app.Fragments.HomeFragment
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.R
import com.solrivan.app.analytics.AnalyticHelper

/**
 * The signed-in or returning user's home: HomeFragment, told the nearest store found.
 */
class HomeActivity : LocationBaseActivity() {

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(this@HomeActivity).logScreenView("CB - Home", null)
        // The lookup by tag keeps repeated starts, or fragments restored by the manager, from
        // stacking a second HomeFragment.
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, HomeFragment(), HomeFragment::class.java.name).commit()
        }
    }

    /**
     * If no HomeFragment is found under the tag, the lookup gives null and the store result is
     * dropped.
     */
    override fun locationData(brandifyStoreInfo: BrandifyStoreInfo) {
        val homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment?
        homeFragment?.setLocationdata(brandifyStoreInfo)
    }
}
