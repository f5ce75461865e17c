/*
 * Shows the sign-in screen with a back button and title. onStart adds SignInFragment, telling it
 * through the "signInPageAsOverlay" flag, read from the launching intent, whether to appear as an
 * overlay.
 */
package com.solrivan.app.Activities

import android.os.Bundle

import com.solrivan.app.Fragments.SignInFragment
import com.solrivan.app.R

class SignInActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)
        setScreenTitle(R.string.account_sign_in)
    }

    override fun onStart() {
        // This runs on every start, so the sign-in fragment is only added when none is already
        // present.
        super.onStart()
        if (supportFragmentManager.findFragmentByTag(SignInFragment::class.java.name) != null) return
        // The flag stays false when there is no intent or the extra is absent.
        var signInOverlay = false
        if (intent != null) {
            signInOverlay = intent.getBooleanExtra("signInPageAsOverlay", false)
        }
        val fragment = SignInFragment()
        val bundle = Bundle()
        bundle.putBoolean("signInPageAsOverlay", signInOverlay)
        fragment.arguments = bundle
        // The class-name tag is what the check at the top of onStart looks for, so a restart does
        // not add a second fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment, SignInFragment::class.java.name)
            .commit()
    }
}
