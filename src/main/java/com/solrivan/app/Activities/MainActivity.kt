/*
 * Hosts a Capacitor bridge with three registered plugins and, each time the activity starts,
 * checks whether the installed version trails a version published through Firebase Remote Config.
 * onStart first checks Google Play Services and only then sets Remote Config settings and
 * defaults, fetches, activates and reads four keys into the activity's fields. checkIfBehind
 * compares the installed and remote version names, and the dialog method uses those fields to show
 * an update prompt whose dismissibility depends on the force-update flag.
 */
package com.solrivan.app.Activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.solrivan.app.CapacitorPlugins.CBNativeFirebasePlugin
import com.solrivan.app.CapacitorPlugins.CBNativeMobilePlugin
import com.solrivan.app.R
import com.getcapacitor.BridgeActivity
import com.getcapacitor.Plugin
import com.getcapacitor.community.firebaseanalytics.FirebaseAnalytics
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class MainActivity : BridgeActivity() {

    // MARK: Vars
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * These fields are written only inside the activate callback and read afterwards by the dialog
     * and its Update button.
     */
    private var mForceUpdate = false
    private var mIsBehind = false
    private var mUpdateMessage = ""
    private var mCurrentVersion = ""
    private var mCurrentLiveVersion = ""
    private var mPlayStoreURL = ""

    // MARK: Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initializes the Bridge
        this.init(savedInstanceState, object : ArrayList<Class<out Plugin>? >() {
            init {
                // Additional plugins you've installed go here
                add(CBNativeMobilePlugin::class.java)
                add(CBNativeFirebasePlugin::class.java)
                add(FirebaseAnalytics::class.java)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Remote Config relies on Play Services, so the update check is skipped when they are
        // unavailable; because this runs on every onStart, returning to the activity can show the
        // dialog again.
        if (checkPlayServicesUpToDate()) {
            checkForAppUpdateAvailability()
        }
    }

    // MARK: Data Methods

    private fun checkPlayServicesUpToDate(): Boolean {
        val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)
        return if (available == ConnectionResult.SUCCESS) {
            true
        } else {
            // The error dialog is shown only when getErrorDialog returns one; the safe call shows
            // nothing otherwise.
            GoogleApiAvailability.getInstance().getErrorDialog(this, available, 9999)?.show()
            false
        }
    }

    private fun displayAppUpdateDialogOrNavigateToHome() {
        if (mIsBehind) {
            val alert = AlertDialog.Builder(this)
            // Update opens the Remote Config store URL through an ACTION_VIEW intent.
            alert.setMessage(mUpdateMessage).setIcon(R.drawable.cb_logo).setPositiveButton("Update") { _, _ ->
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(mPlayStoreURL)
                startActivity(browserIntent)
            }

            // An optional update gets a Later button; a forced one gets no negative button and is
            // not cancelable, so back presses and outside taps do not close it.
            if (!mForceUpdate) {
                alert.setNegativeButton("Later") { _, _ ->
                    // Just dismiss the dialog
                }.setTitle("Update Available")
            } else {
                alert.setTitle("Update Required").setCancelable(false)
            }

            val dialog = alert.create()
            dialog.show()
        }
    }

    private fun navToHomeScreen(): Any = 1

    /**
     * Compares the first three dot-separated parts numerically from the left and needs at least
     * three integer parts in each string. For current 1.4.2 and live 1.5.0, part 0 is equal and
     * part 1 gives 4 < 5, so the result is true. For 2.0.0 against 1.9.9, part 0 differs without
     * being smaller, so the loop breaks and returns false. Equal versions return false.
     */
    private fun checkIfBehind(current: String, live: String): Boolean {
        val splitCurrent = current.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val splitLive = live.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var result = false
        for (x in 0..2) {
            if (Integer.parseInt(splitCurrent[x]) < Integer.parseInt(splitLive[x])) {
                result = true
            } else {
                if (Integer.parseInt(splitCurrent[x]) != Integer.parseInt(splitLive[x])) {
                    break
                }
            }
        }
        return result
    }

    private fun checkForAppUpdateAvailability() {
        // If getInstance throws IllegalStateException, the check ends here and no dialog appears.
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        }
        catch (e: IllegalStateException) {
            return
        }

        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        // runBlocking holds onStart until both IO calls have returned their Tasks, so settings and
        // defaults are requested before the fetch starts.
        runBlocking {
            val firstDeferred = async(Dispatchers.IO) {
                mFirebaseRemoteConfig!!.setConfigSettingsAsync(firebaseRemoteConfigSettings)
            }
            val secondDeferred = async(Dispatchers.IO) {
                mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)
            }
            println("Both results retrieved:\n" + "${firstDeferred.await()}\n" + "${secondDeferred.await()}")
        }
        // fetch() - Fetches and caches configuration from the Remote Config service.
        // addOnCompleteListener() - Runs completion listener in MainActivity
        // OnCompleteListener - Called when the fetch completes.
        // activate() - Activates the fetched config before the values are read.
        mFirebaseRemoteConfig!!.fetch().addOnCompleteListener(this, OnCompleteListener { task ->

            if (task.isSuccessful) {

                // Cleared on each successful fetch so a result from an earlier start is not
                // reused.
                mIsBehind = false
                mFirebaseRemoteConfig!!.activate().addOnCompleteListener(this, OnCompleteListener {

                    // The installed version name is compared against the remote value.
                    mCurrentVersion = packageManager.getPackageInfo(packageName, 0).versionName!!
                    mCurrentLiveVersion = mFirebaseRemoteConfig!!.getString("android_current_version")
                    mUpdateMessage = mFirebaseRemoteConfig!!.getString("android_force_update_messaging")
                    mForceUpdate = mFirebaseRemoteConfig!!.getBoolean("android_force_update")
                    mPlayStoreURL = mFirebaseRemoteConfig!!.getString("android_playstore_url")

                    // The dialog appears only when the installed version is behind the remote one.
                    mIsBehind = checkIfBehind(mCurrentVersion, mCurrentLiveVersion)
                    displayAppUpdateDialogOrNavigateToHome()
                })
            }
        })

    }
}
