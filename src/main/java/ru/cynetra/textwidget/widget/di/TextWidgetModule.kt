/*
 * Builds shared objects: a vibrator from the system services, the background selector data that
 * pairs all colors with gradients, a colors repository, and WorkManager.
 */
package ru.cynetra.textwidget.widget.di

import android.content.Context
import android.os.Vibrator
import androidx.work.WorkManager

import ru.cynetra.textwidget.common.colors.BackgroundSelectorData
import ru.cynetra.textwidget.common.colors.ColorsRepository
import ru.cynetra.textwidget.common.colors.GradientsRepository

class TextWidgetModule {
    /**
     * Returns a nullable type because getSystemService can yield null; the vibrator factory
     * rejects that null.
     */
    fun provideVibrator(context: Context) : Vibrator? {
        return context.getSystemService(Vibrator::class.java)
    }
    /**
     * Colors come first and gradients second in the BackgroundSelectorData arguments.
     */
    fun provideConfig(gradientsRepo: GradientsRepository, colorsRepo: ColorsRepository) = BackgroundSelectorData(
        colorsRepo.allColors,
        gradientsRepo.gradients
    )

    fun provideColorsRepo() = ColorsRepository()

    fun provideWorkManager(context: Context) = WorkManager.getInstance(context)
}
