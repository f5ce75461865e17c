/*
 * Hosts account creation, optionally prefilled from a guest user passed in the intent, and changes
 * what Back does once the account-created flag is set. The flag starts false, is read only in
 * onBackPressed and changes only through setIsAccountCreatedFragment.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import com.solrivan.app.Fragments.CreateAccountFragment
import com.solrivan.app.Models.User
import com.solrivan.app.R

class CreateAccountActivity : BaseActivity() {

    private var isAccountCreatedFragment: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var guestUser: User? = null
        showToolbarBackBtn(true)
        setScreenTitle(R.string.create_account)
        if (intent != null) {
            intent.extras?.let {
                // Only a value under "guestUser" that really is a User is kept; anything else
                // leaves guestUser null.
                val serialiableUser = intent.extras!!.getSerializable("guestUser")
                if (serialiableUser != null && serialiableUser is User) {
                    guestUser = serialiableUser
                }
            }
        }
        val createAccountFragment = CreateAccountFragment()
        // A fresh bundle carries only the guest user, so with no guest the fragment gets no
        // arguments at all.
        guestUser?.let {
            var bundle = Bundle()
            bundle.putSerializable("guestUser", it)
            createAccountFragment.arguments = bundle
        }
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, createAccountFragment, CreateAccountFragment::class.java.name).commit()
    }

    override fun onBackPressed() {
        // Once the account exists, Back leads home and closes this activity instead of returning
        // to the previous screen.
        if (isAccountCreatedFragment) {
            goToHome()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    fun setIsAccountCreatedFragment(isAccountCreatedFragmentShown: Boolean) {
        isAccountCreatedFragment = isAccountCreatedFragmentShown
    }
}
