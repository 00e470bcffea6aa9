/*
 * Holds an ads ID lookup's status; info and explanation default to null.
 */
package com.yandex.metrica.identifiers.impl

internal data class AdsIdResult(
    val status: AdsIdStatus?,
    val adsIdInfo: AdsIdInfo? = null,
    val errorExplanation: String? = null
)
