/*
 * Wraps the predefined click effect from API 29 so callers keep it behind their own SDK check, as
 * BackgroundSelector does.
 */
package ru.cynetra.textwidget.common.colors

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

internal object VibrationEffects {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun createClickEffect(): VibrationEffect? {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
    }
}
