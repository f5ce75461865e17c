/*
 * Acts as the app's entry screen: it decides whether to demand an update, then whether to open the
 * guest or home screen. onCreate sets up the basket middleware and, when an auth token is stored,
 * starts a background user-data request whose error codes 100 or 101 wipe the saved login and
 * cart. Each onPostResume checks Google Play services, then fetches and activates Remote Config,
 * compares the installed version with the live one, and either shows an update dialog or moves on.
 * Moving on goes through navToHomeScreen, which may wait for the basket listener before
 * fireIntentToHomeScreen finishes this activity.
 */
package com.solrivan.app.Activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.SharedPref
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.realm.Realm
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Remote Config state filled by the activate callback in checkForAppUpdateAvailability and
     * read by displayAppUpdateDialogOrNavigateToHome, so it only means something after that
     * callback has run.
     */
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * When true the update dialog gets no Later button, leaving Update as its only button.
     */
    private var mForceUpdate = false
    private var mIsBehind = false
    /**
     * Used by navToHomeScreen and clearLoginStatus, so it must be set in onCreate before either
     * can run.
     */
    private lateinit var middleware: MasterMiddleware
    private var mUpdateMessage = ""
    private var mCurrentVersion = ""
    private var mCurrentLiveVersion = ""
    private var mPlayStoreURL = ""

    private fun fireIntentToHomeScreen() {
        //User is not currently logged in
        if (SharedPref.getInstance(this).getCryptoString("authToken", null) == null) {
            val navIntent = Intent(this, GuestActivity::class.java)
            navIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(navIntent)
        } else {
            val navIntent = Intent(this, HomeActivity::class.java)
            navIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(navIntent)
        }
        // Leaves the back stack, so back on the next screen leaves the app.
        finish()
    }

    private fun navToHomeScreen() {
        // With no stored cart id, navigation is immediate. Otherwise the basket is loaded first,
        // and the listener from initMiddleWare navigates once it returns or fails.
        if (TextUtils.isEmpty(
                SharedPref.getInstance(applicationContext).getStringValue(
                    "user_cart_id",
                    null
                )
            )
        ) {
            fireIntentToHomeScreen()
        } else {
            middleware.getData("getBasket", true)
        }
    }

    private fun checkPlayServicesUpToDate(): Boolean {
        // Any result other than SUCCESS shows Play services' own resolution dialog; getErrorDialog
        // can return null, hence the safe call.
        val result =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext)
        return if (result != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result, 9999)?.show()
            // False makes onPostResume skip the Remote Config check and go straight to navigation.
            false
        } else {
            true
        }
    }

    //Sets up the middleware that loads the basket before leaving the splash screen
    private fun initMiddleWare() {
        middleware = MasterMiddleware(this)
        middleware.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String?, serviceType: String) {
                if (serviceType == "error") {
                    //Clear the stored cart on known basket errors
                    try {
                        val errorModel =
                            Gson().fromJson<ErrorResponse>(response, ErrorResponse::class.java)
                        // For any of these four codes the cached basket and both cart keys are
                        // dropped, so the next screen starts with no cart; other codes, and bodies
                        // Gson cannot parse, leave them in place.
                        if (errorModel != null && (errorModel.num == 2 || errorModel.num == 3 || errorModel.num == 209 || errorModel.num == 200)) {
                            middleware.deleteData("getBasket", false)
                            SharedPref.getInstance(applicationContext)
                                .removeKey("user_cart_id")
                            SharedPref.getInstance(applicationContext)
                                .removeKey("cart_store_id")
                        }
                    } catch (excep: JsonSyntaxException) {
                    }
                }
                // Runs for both a loaded basket and an error, including unparseable error bodies,
                // but not for the request queue's own events.
                if (serviceType == "getBasket" || serviceType == "error") {
                    fireIntentToHomeScreen()
                }
            }

            override fun onFailure(t: Throwable) {
                Log.e("ERROR", t.message, t)
                // A failed basket request still leaves the splash screen instead of stalling on
                // it.
                fireIntentToHomeScreen()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        // clearLoginStatus, reached from checkLoginStatusAndCleanUserData below, deletes data
        // through this field, so it is set first.
        initMiddleWare()
        Realm.init(application)
        checkLoginStatusAndCleanUserData()
    }

    /**
     * Runs after every resume, not only the first, so returning from the store link repeats the
     * Play services and version checks and can show the dialog again.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (checkPlayServicesUpToDate()) {
            checkForAppUpdateAvailability()
        } else {
            navToHomeScreen()
        }
    }

    private fun displayAppUpdateDialogOrNavigateToHome() {
        // Only true after a successful fetch and activate found the installed version behind the
        // live one.
        if (mIsBehind) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(mUpdateMessage)
                .setPositiveButton(
                    "Update",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(pDialog: DialogInterface?, id: Int) {
                            val browserIntent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(mPlayStoreURL))
                            startActivity(browserIntent)
                        }
                    })

            if (!mForceUpdate) {
                builder.setNegativeButton(
                    "Later",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(pDialog: DialogInterface?, p1: Int) {
                            // Declining continues exactly as if no update existed.
                            navToHomeScreen()
                        }
                    }).setTitle("Update Available")
            } else {
                builder.setTitle("Update Required")
            }

            builder.create().show()
        } else {
            navToHomeScreen()
        }
    }

    /**
     * Splits on literal dots, dropping trailing empty parts, and compares the first three parts as
     * integers left to right: a lower part marks the app behind and keeps going, an equal part
     * moves on, a higher part stops, keeping any earlier result. Example: "1.4.2" vs "1.5.0" gives
     * equal, lower, higher, so true; "2.0.0" vs "1.9.9" stops at once, so false. Both strings need
     * at least three integer parts, or indexing or toInt throws.
     */
    private fun checkIfBehind(current: String, live: String): Boolean {
        var checkBehind = false
        val nowVer = current.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val liveVer = live.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        loop@ for (g in 0..2) {
            when {
                nowVer[g].toInt() < liveVer[g].toInt() -> {
                    checkBehind = true
                }
                nowVer[g].toInt() == liveVer[g].toInt() -> {
                    continue@loop
                }
                else -> {
                    break@loop
                }
            }
        }
        return checkBehind
    }

    private fun checkForAppUpdateAvailability() {
        try {
            // getInstance throws IllegalStateException when Firebase has not been initialised, and
            // then the update check is skipped.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        } catch (e: IllegalStateException) {
            navToHomeScreen()
            return
        }
        if (mFirebaseRemoteConfig == null) {
            navToHomeScreen()
        }

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .build()
        mFirebaseRemoteConfig!!.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig!!.setDefaultsAsync(R.xml.remote_config_defaults)

        mFirebaseRemoteConfig!!.fetch()
            .addOnCompleteListener(this, object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    if (task.isSuccessful) {
                        mIsBehind = false
                        // After config data is successfully fetched, it must be activated before newly fetched values are returned.
                        mFirebaseRemoteConfig!!.activate().addOnCompleteListener(this@SplashScreenActivity) {
                            // The installed app's version string, the left side of the comparison;
                            // the !! throws if the package has none.
                            mCurrentVersion = packageManager.getPackageInfo(packageName, 0).versionName!!
                            mCurrentLiveVersion =
                                mFirebaseRemoteConfig!!.getString("android_current_version")
                            mUpdateMessage =
                                mFirebaseRemoteConfig!!.getString("android_force_update_messaging")
                            mForceUpdate = mFirebaseRemoteConfig!!.getBoolean("android_force_update")
                            mPlayStoreURL = mFirebaseRemoteConfig!!.getString("android_playstore_url")
                            mIsBehind = checkIfBehind(mCurrentVersion, mCurrentLiveVersion)
                            // Must follow the assignments above, since the dialog reads mIsBehind,
                            // mUpdateMessage, mForceUpdate and mPlayStoreURL.
                            displayAppUpdateDialogOrNavigateToHome()
                        }
                    } else {
                        // A failed fetch skips the update dialog entirely.
                        navToHomeScreen()
                    }
                }
            })
    }

    /**
     * Codes 100 or 101 log the user out locally: the auth token, first name and cart keys are
     * removed and cached basket and user data deleted through the activity's middleware field, not
     * the local instance in checkLoginStatusAndCleanUserData. Bodies Gson cannot parse clear
     * nothing.
     */
    internal fun clearLoginStatus(response: String?) {
        try {
            val errorModel =
                Gson().fromJson<ErrorResponse>(response, ErrorResponse::class.java)
            if (errorModel != null && (errorModel.num == 100 || errorModel.num == 101)) {
                SharedPref.getInstance(applicationContext).removeKey("authToken")
                SharedPref.getInstance(applicationContext).removeKey("firstName")
                SharedPref.getInstance(applicationContext)
                    .removeKey("user_cart_id")
                SharedPref.getInstance(applicationContext)
                    .removeKey("cart_store_id")
                middleware.deleteData("getBasket", true)
                middleware.deleteData("getUserData", true)
            }
        } catch (excep: JsonSyntaxException) {
        }
    }

    /**
     * The empty-string default makes a missing token and an empty one both count as logged out, so
     * no request is made.
     */
    private fun checkLoginStatusAndCleanUserData() {
        //User is not currently logged in
        if (TextUtils.isEmpty(
                SharedPref.getInstance(applicationContext)
                    .getCryptoString(
                        "authToken",
                        ""
                    )
            )
        ) {
            return
        }

        // A separate instance with its own listener, so user-data responses go here rather than to
        // the basket listener that triggers navigation.
        val middleware = MasterMiddleware(this)
        middleware.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String?, serviceType: String) {
                if ("error" == serviceType) {
                    // GlobalScope runs the cleanup in a coroutine not tied to this activity, so it
                    // can finish after the splash screen has closed.
                    GlobalScope.launch {
                        clearLoginStatus(response)
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                Log.e("ERROR", t.message, t)
            }
        })
        // Only error responses are acted on; a successful user-data load is ignored here.
        middleware.getData("getUserData", false)
    }
}
