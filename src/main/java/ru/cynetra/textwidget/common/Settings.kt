/*
 * Exposes stored flags, the user id, version numbers and the first-launch time as plain
 * properties, each delegated to a PreferenceProperty on its own key. The boolean and int helpers
 * fill in the matching getter and putter and pass no LiveData.
 */
package ru.cynetra.textwidget.common

import android.content.SharedPreferences

fun boolean(sharedPreferences: SharedPreferences, key: String, defaultValue: Boolean = false) =
    PreferenceProperty(
        sharedPreferences,
        key,
        defaultValue,
        SharedPreferences::getBoolean,
        SharedPreferences.Editor::putBoolean,
        null
    )

fun int(sharedPreferences: SharedPreferences, key: String, defaultValue: Int = 0) =
    PreferenceProperty(
        sharedPreferences,
        key,
        defaultValue,
        SharedPreferences::getInt,
        SharedPreferences.Editor::putInt,
        null
    )

class Settings(pref: SharedPreferences) {
    private val showSettingsTipsDelegate = boolean(pref, "settings_tips", true)
    var showSettingsTips by showSettingsTipsDelegate

    // Typed String? so that a missing key reads back as the null default.
    private val userIdDelegate = PreferenceProperty<String?>(
        pref,
        "user_id",
        null
    , SharedPreferences::getString
    , SharedPreferences.Editor::putString
    , null
    )

    var userId by userIdDelegate

    // Reads 0 until a version is stored, because int() defaults to 0.
    private val firstVersionDelegate = int(pref, "first_version")
    var firstVersion by firstVersionDelegate

    // The literal default 0 becomes a Long through the explicit type argument, so an unset key
    // reads as 0L.
    private val firstLaunchTimeDelegate = PreferenceProperty<Long>(
        pref,
        "first_launch",
        0
    , SharedPreferences::getLong
    , SharedPreferences.Editor::putLong
    , null
    )

    var firstLaunchTime: Long by firstLaunchTimeDelegate

    private val versionDelegate = int(pref, "current_version")
    var currentVersion by versionDelegate

    private val textSwitchingTipsDelegate = boolean(pref, "text_switching_tips", true)
    var showTextSwitchingTips by textSwitchingTipsDelegate

    private val rateNeededDelegate = boolean(pref, "rate_needed", true)
    var rateNeeded by rateNeededDelegate
}
