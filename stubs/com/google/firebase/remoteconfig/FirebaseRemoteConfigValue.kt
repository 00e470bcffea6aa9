// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (not served here): one config
// value kept as text. A key with no value reads as "" and 0.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String?) {
    fun asString(): String = value ?: ""

    /** Throws IllegalArgumentException if the text is not a whole number. */
    fun asLong(): Long {
        if (value == null) return 0L
        return value.trim().toLongOrNull()
            ?: throw IllegalArgumentException("[$value] cannot be converted to a long value")
    }
}
