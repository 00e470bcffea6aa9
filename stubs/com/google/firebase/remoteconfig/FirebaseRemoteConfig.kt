// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// here. It holds only what the app calls. The defaults come from an XML resource
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>) read through the
// default FirebaseApp's context. There is no server, so a fetch brings nothing new and the values
// are always the defaults.
package com.google.firebase.remoteconfig

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    @Volatile
    private var configSettings: FirebaseRemoteConfigSettings? = null

    /** Every key with its value, in key order. */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = defaults.toSortedMap().mapValues { FirebaseRemoteConfigValue(it.value) }

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(defaults[key])

    /**
     * The settings are stored but nothing reads them, so no fetch interval applies, unlike
     * Firebase, where the minimum fetch interval limits how often a fetch reaches the server.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Replaces the defaults with those of the XML resource; the task fails if it can't be read. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> = try {
        defaults = readDefaults(resourceId)
        Tasks.forResult(null)
    } catch (e: Exception) {
        Log.e(TAG, "Can't read the defaults from resource $resourceId", e)
        Tasks.forException(e)
    }

    /** Replaces the defaults with the given values (kept as text), as the real overload does. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    /** Nothing is fetched, so nothing new is activated: the result is false. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    private fun readDefaults(resourceId: Int): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        val parser = context.resources.getXml(resourceId)
        try {
            var element: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        element = parser.name
                        if (element == "entry") {
                            key = null
                            value = null
                        }
                    }
                    XmlPullParser.TEXT -> when (element) {
                        "key" -> key = parser.text.trim()
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && !key.isNullOrEmpty()) result[key] = value ?: ""
                        element = null
                    }
                }
                event = parser.next()
            }
        } finally {
            parser.close()
        }
        return result
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"

        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        /** The instance of the default FirebaseApp, which must be initialised first. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance ?: synchronized(this) {
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
        }
    }
}
