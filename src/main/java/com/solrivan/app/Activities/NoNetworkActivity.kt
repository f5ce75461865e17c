/*
 * Shows a no-connection screen and closes itself once a network becomes available. onStart logs a
 * screen view and then starts listening, and onStop stops listening, so the activity only listens
 * while it is visible. How it listens depends on the API level: a default-network callback on N
 * and later, a callback filtered to cellular or Wi-Fi on 21 to 23, and a connectivity broadcast
 * below 21. Both the callback and the receiver end the screen with finish(). The lateinit fields
 * are assigned in the register step, so every unregister must follow a register.
 */
package com.solrivan.app.Activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.solrivan.app.R
import com.solrivan.app.analytics.AnalyticHelper

class NoNetworkActivity : AppCompatActivity() {

    // Used on API levels below 21, where network callbacks are unavailable
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // connectivityManager is assigned before the receiver is registered, so the lateinit
            // is already set when a broadcast arrives.
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                finish()
            }
        }
    }

    /**
     * Both fields are assigned again on each onStart; unRegisterReceiverForNetwork reads them and
     * fails if no register ran first.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkCallback: NetworkCallbackHandler


    private fun registerReceiverForNetwork() {
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // For example, SDK 24 takes this branch, SDK 22 takes the filtered request below, and SDK
        // 19 falls back to the broadcast receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            networkCallback = NetworkCallbackHandler(this)
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With more than one transport type added, the request matches a network that has any
            // one of them, so either cellular or Wi-Fi coming up triggers onAvailable.
            var requestBuilder = NetworkRequest.Builder()
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            networkCallback = NetworkCallbackHandler(this)
            connectivityManager.registerNetworkCallback(requestBuilder.build(), networkCallback)
        } else {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(receiver, intentFilter)
        }
    }

    private fun unRegisterReceiverForNetwork() {
        // The LOLLIPOP threshold covers both callback branches of the register step, and both of
        // them assign networkCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            connectivityManager.unregisterNetworkCallback(networkCallback)
        else
            unregisterReceiver(receiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_network_activity)
    }

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(this).logScreenView("CB - Internet Disable", null)
        registerReceiverForNetwork()
    }

    override fun onStop() {
        super.onStop()
        unRegisterReceiverForNetwork()
    }


    /**
     * Holds the activity so that the callback can close it when a network arrives.
     */
    class NetworkCallbackHandler(private val activity: NoNetworkActivity):
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            activity.finish()
        }

        override fun onLost(network: Network) {

        }
    }
}
