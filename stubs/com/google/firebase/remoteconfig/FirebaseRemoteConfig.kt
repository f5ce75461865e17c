// Stand-in for Firebase Remote Config (the SDK is not on the class path). It keeps the three
// layers the SDK has: in-app defaults (from an XML resource), the last fetched template and the
// active values. "Fetching" reads the template published on this machine's remote-config console
// stand-in (com.solrivan.stubs.firebase.RemoteConfigConsole); no Google service is contacted.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.solrivan.stubs.firebase.RemoteConfigConsole
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {

    private val lock = Any()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var defaults: Map<String, String> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var fetchedAtMillis = 0L
    private var active: Map<String, String> = emptyMap()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        synchronized(lock) { this.settings = settings }
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void> =
        try {
            val parsed = app.applicationContext.resources.getXml(resourceId).use { readDefaults(it) }
            synchronized(lock) { defaults = parsed }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    /**
     * Fetches the published template, unless one was fetched within the minimum fetch interval,
     * in which case the cached one is kept.
     */
    fun fetch(): Task<Void> =
        try {
            synchronized(lock) { fetchLocked() }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    fun fetchAndActivate(): Task<Boolean> =
        try {
            Tasks.forResult(synchronized(lock) {
                fetchLocked()
                activateLocked()
            })
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    fun activate(): Task<Boolean> = Tasks.forResult(synchronized(lock) { activateLocked() })

    /** Every key with a default or an active value; active values win. */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(lock) {
            (defaults.keys + active.keys).associateWith { key -> valueLocked(key) }
        }

    fun getString(key: String): String = synchronized(lock) { valueLocked(key).asString() }

    fun getBoolean(key: String): Boolean = synchronized(lock) {
        runCatching { valueLocked(key).asBoolean() }.getOrDefault(false)
    }

    private fun fetchLocked() {
        val now = System.currentTimeMillis()
        val fresh = fetched != null && now - fetchedAtMillis < settings.minimumFetchIntervalInSeconds * 1000
        if (!fresh) {
            fetched = RemoteConfigConsole.template()
            fetchedAtMillis = now
        }
    }

    /** Makes the last fetched template the active values; true when that changed them. */
    private fun activateLocked(): Boolean {
        val template = fetched ?: return false
        val changed = template != active
        active = template
        return changed
    }

    private fun valueLocked(key: String): FirebaseRemoteConfigValue =
        active[key]?.let { RemoteConfigValue(it, VALUE_SOURCE_REMOTE) }
            ?: defaults[key]?.let { RemoteConfigValue(it, VALUE_SOURCE_DEFAULT) }
            ?: RemoteConfigValue("", VALUE_SOURCE_STATIC)

    /** Reads `<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>`. */
    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "entry") {
                        key = null
                        value = null
                    }
                }
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) result[key] = value ?: ""
                    tag = null
                }
            }
            event = parser.next()
        }
        return result
    }

    companion object {
        internal const val VALUE_SOURCE_STATIC = 0
        internal const val VALUE_SOURCE_DEFAULT = 1
        internal const val VALUE_SOURCE_REMOTE = 2

        private val instances = HashMap<FirebaseApp, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig {
            val app = FirebaseApp.getInstance()
            return synchronized(instances) { instances.getOrPut(app) { FirebaseRemoteConfig(app) } }
        }
    }
}
