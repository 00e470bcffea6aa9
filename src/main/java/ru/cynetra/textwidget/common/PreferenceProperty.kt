/*
 * Backs a Kotlin delegated property with a single SharedPreferences key. Each read calls the
 * supplied getter with the default, and each write optionally posts the value to the LiveData
 * before applying the supplied setter.
 */
package ru.cynetra.textwidget.common

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import kotlin.reflect.KProperty

class PreferenceProperty<T>(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val getter: SharedPreferences.(String, T) -> T,
    private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
    val liveData: MutableLiveData<T>?
) {
    /**
     * Nothing is cached, so every read goes back to the preferences and sees values queued by an
     * earlier apply().
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): T = sharedPreferences.getter(key, defaultValue)

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        liveData?.postValue(value!!)
        sharedPreferences.edit().setter(key, value).apply()
    }
}
