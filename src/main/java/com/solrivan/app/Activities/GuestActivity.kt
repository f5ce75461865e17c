/*
 * Shows the first-run guest home screen drawn edge to edge behind a transparent status bar, and
 * passes store location results on to that screen. onCreate adjusts the window per API level,
 * onStart logs the view and attaches a GuestFragment once, and locationData finds that fragment by
 * tag to forward the data.
 */
package com.solrivan.app.Activities

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.solrivan.app.Fragments.GuestFragment
import com.solrivan.app.Fragments.HomeFragment
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.R
import com.solrivan.app.analytics.AnalyticHelper

class GuestActivity : LocationBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toggleToolBar(true)
        // Only KitKat (API 19 and 20) gets a translucent status bar; from Lollipop on the flag is
        // cleared again and the bar color is made transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val decorView = window.decorView
            // Lets content lay out behind the status bar while keeping the layout insets stable.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            // Sets or clears only the given bits, for example flags 0b0110 with bits 0b0100 turned
            // off gives 0b0010; assigning the attributes back makes the window apply the change.
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(this@GuestActivity).logScreenView("CB - First Time Load", null)
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) == null) {
            // The GuestFragment is tagged with HomeFragment's class name, which is the tag both
            // this check and locationData use to find it.
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, GuestFragment(), HomeFragment::class.java.name).commit()
        }
    }

    override fun locationData(brandifyStoreInfo: BrandifyStoreInfo) {
        val homeFragment = supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as GuestFragment?
        if (homeFragment != null) {
            homeFragment.setLocationdata(brandifyStoreInfo)
        }
    }
}
