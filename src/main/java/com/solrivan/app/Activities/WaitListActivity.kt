/*
 * Hosts the join-waitlist screen and fetches the user's current location alongside it. onCreate
 * sets up the toolbar and builds the MasterMiddleware with its listener. Each onStart then swaps
 * in a fresh JoinWaitListFragment and fires the "getCurrentLocation" request. When the reply
 * arrives, the listener parses it into currentLocationItem. The listener has to exist before
 * onStart sends the request, which the onCreate-then-onStart order provides.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import android.util.Log

import com.solrivan.app.Fragments.JoinWaitListFragment
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.LocationItem
import com.google.gson.Gson
import com.google.gson.JsonObject

class WaitListActivity : BaseActivity() {

    private var masterMiddleware: MasterMiddleware? = null

    var waitlistFragment: JoinWaitListFragment? = null

    var currentLocationItem:LocationItem?=null

    var guestObject: JsonObject? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)
        setScreenTitle(R.string.waitlist_title)

        initActivityModels()

    }

    override fun onStart() {
        super.onStart()


        // A new fragment is built on every onStart, so coming back to the screen replaces the
        // earlier instance held under the same tag.
        waitlistFragment = JoinWaitListFragment()


        supportFragmentManager
                .beginTransaction()
                .replace(
                        R.id.content_frame,
                        waitlistFragment!!,
                        JoinWaitListFragment::class.java.name)
                .commit()

        // This action string must match the branch in onDataLoaded, or the reply is ignored.
        masterMiddleware?.getData("getCurrentLocation",false)

    }

    private fun initActivityModels(){
        masterMiddleware = MasterMiddleware(this)

        masterMiddleware?.let {
            it.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                override fun onDataLoaded(response: String?, actionType: String) {

                    val gson = Gson()

                    when (actionType) {

                        "getCurrentLocation" -> {
                            // Gson turns the raw response into a LocationItem; any other action
                            // type falls through and nothing is stored.
                            currentLocationItem = gson.fromJson(response, LocationItem::class.java)
                        }

                    }

                }

                override fun onFailure(t: Throwable) {

                    // Failures are only logged, so currentLocationItem keeps its last value, which
                    // is null if no location has loaded yet.
                    Log.d("ERROR",t.toString())
                }


            })

        }

    }



}
