/*
 * Sets up process-wide services when the app starts: Firebase, Crashlytics crash reporting, a
 * default Realm database configuration, and the Marketing Cloud push SDK. attachBaseContext
 * installs MultiDex before onCreate runs. onCreate then initializes the services in sequence. The
 * Marketing Cloud credentials come from KeyCrypto.decryptAndDecode, and if that throws
 * NoSuchAlgorithmException or IOException the SDK is skipped and only a log line is written.
 */
package com.solrivan.app.application

import android.content.Context
import android.util.Log

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.solrivan.app.R
import com.solrivan.app.Services.KeyCrypto
import com.crashlytics.android.Crashlytics
import com.google.firebase.FirebaseApp
import com.salesforce.marketingcloud.InitializationStatus
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

import io.fabric.sdk.android.Fabric
import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class CBApplication : MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()


        FirebaseApp.initializeApp(this)
        Fabric.with(this, Crashlytics())


        // Realm.init must come before setDefaultConfiguration and before any code opens the
        // default Realm.
        Realm.init(applicationContext)
        // Schema version 5. When the stored file's schema would need a migration, Realm deletes
        // the file and starts empty, so locally stored data is lost.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .schemaVersion(5)
                .deleteRealmIfMigrationNeeded()
                .build())

        try {
            val keyCrypto = KeyCrypto()
            val builder = MarketingCloudConfig.builder()
                    .setApplicationId(keyCrypto.decryptAndDecode(""))
                    .setAccessToken(keyCrypto.decryptAndDecode(""))
                    .setSenderId(keyCrypto.decryptAndDecode(""))
                    .setMarketingCloudServerUrl("")
                    .setMid(keyCrypto.decryptAndDecode(""))

            // Notifications shown by the SDK use this drawable resource as their icon.
            builder.setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.account_created_bg_left))

            // The SDK initializes asynchronously. The listener receives the result later and only
            // logs it, so startup continues without waiting.
            MarketingCloudSdk.init(this, builder.build(this), object : MarketingCloudSdk.InitializationListener {
                override fun complete(status: InitializationStatus) {
                    // Log initialization result
                    Log.e("InitializationStatus", status.status().toString())
                }
            })


        } catch (e: NoSuchAlgorithmException) {
            Log.e("App Initialization", "Unable to Decrypt key")

        } catch (e: IOException) {
            Log.e("App Initialization", "Unable to Decrypt key")
        }

    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
            BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    private fun encryptAndEncode(crypto: KeyCrypto, sourceString: String): String {
        return crypto.encryptAndEncode(sourceString)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes in secondary dex files can be loaded by the
        // initialization code.
        MultiDex.install(this)
    }


}
